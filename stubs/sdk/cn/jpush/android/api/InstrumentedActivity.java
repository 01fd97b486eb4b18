// Stand-in for the JPush SDK's InstrumentedActivity: a plain Activity the app's screens extend.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {

}
