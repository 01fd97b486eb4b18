// Stand-in for the Umeng share SDK's QZoneShareContent: the share content for that platform (see BaseShareContent).
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {

}
