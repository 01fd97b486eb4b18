// Stand-in for the Umeng share SDK's platform handlers: Android's own share chooser reaches the
// platform apps here, so a handler only takes its settings and does nothing with them.
package com.umeng.socialize.sso;

public class UMSsoHandler {

	public void setTargetUrl(String url) {
	}

	public void addToSocialSDK() {
	}
}
