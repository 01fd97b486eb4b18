// Stand-in for the Umeng share SDK's DoubanShareContent: the share content for that platform (see BaseShareContent).
package com.umeng.socialize.media;

public class DoubanShareContent extends BaseShareContent {

}
