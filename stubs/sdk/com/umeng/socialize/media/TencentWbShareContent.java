// Stand-in for the Umeng share SDK's TencentWbShareContent: the share content for that platform (see BaseShareContent).
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {

}
