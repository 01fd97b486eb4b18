// Stand-in for the JPush SDK's JPushInterface: no push service here, each call is only written to the
// log (tag "JPush"); setAliasAndTags answers its callback with success (0, the alias and tags it was
// given) on the main thread.
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

	private static final String TAG = "JPush";

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void init(Context context) {
		Log.d(TAG, "init");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		Log.d(TAG, "setAliasAndTags alias=" + alias + " tags=" + tags);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
