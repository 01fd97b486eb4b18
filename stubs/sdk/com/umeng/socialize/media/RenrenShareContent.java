// Stand-in for the Umeng share SDK's RenrenShareContent: the share content for that platform (see BaseShareContent).
package com.umeng.socialize.media;

public class RenrenShareContent extends BaseShareContent {

}
