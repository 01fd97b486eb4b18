// Stand-in for the Umeng share SDK's UMWXHandler: the WeChat (or WeChat moments) handler; it does
// nothing (see UMSsoHandler).
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Activity activity, String appId, String appSecret) {
	}

	public void setTitle(String title) {
	}

	public void setToCircle(boolean toCircle) {
	}
}
