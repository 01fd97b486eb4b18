// Stand-in for the Umeng share SDK's SinaShareContent: the share content for that platform (see BaseShareContent).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {

}
