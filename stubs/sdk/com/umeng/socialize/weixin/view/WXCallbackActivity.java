// Stand-in for the Umeng share SDK's WXCallbackActivity: a plain Activity (WeChat's answers never come here).
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {

}
