// Stand-in for the Umeng share SDK's WeiXinShareContent: the share content for WeChat (see BaseShareContent).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {

}
