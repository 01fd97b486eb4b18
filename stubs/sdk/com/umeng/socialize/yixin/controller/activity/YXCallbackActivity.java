// Stand-in for the Umeng share SDK's YXCallbackActivity: a plain Activity (Yixin's answers never come here).
package com.umeng.socialize.yixin.controller.activity;

import android.app.Activity;

public class YXCallbackActivity extends Activity {

}
