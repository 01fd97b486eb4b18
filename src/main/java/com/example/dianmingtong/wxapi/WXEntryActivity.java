/*
 * Receives WeChat share callbacks by reusing the Umeng social SDK's callback activity unchanged.
 */
package com.example.dianmingtong.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
