// Stand-in for the Umeng share SDK's UMQQSsoHandler: a platform handler that does nothing (see UMSsoHandler).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
