// Stand-in for the Umeng share SDK's QQShareContent: the share content for that platform (see BaseShareContent).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {

}
