/*
 * Splash screen that fades in a button and an ad pager, then routes the user onward. If a network
 * is connected it requests the ad list, and the reply comes back through the static
 * sendHandlerMessage into the handler, where analyAd rebuilds MediaCenter's ad map and refreshes
 * the pager; offline, the pager refreshes with whatever the map already holds. Seven seconds after
 * creation a timer task routes the user: on a first run to Yingdaoye, otherwise to MainActivity if
 * logged in, else WeidenglumainActivity. Tapping the button routes at once the same way and sets
 * flag, so the timer task then does nothing.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.example.entity.GuangGaoEntity;
import com.example.util.Constants;
import com.example.util.DeviceUtil;
import com.example.util.MediaCenter;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.view.GuangGaoViewPager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 动画界面
 */
@SuppressWarnings("all")
public class ShouyeActivity extends Activity {
	/**
	 * Static so sendHandlerMessage can reach it without an activity reference; it holds the
	 * handler of the most recently created instance.
	 */
	private static Handler mHandler;
	SharedPreferences sharedPreferences = null;
	SharedPreferences.Editor editor;
	boolean isfirstrun;

	
	private Button bt;
	private GuangGaoViewPager ggPager;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shouye);
		ggPager = (GuangGaoViewPager) findViewById(R.id.guanggaoVPager);

		bt = (Button) findViewById(R.id.bt);

		android.view.animation.Animation animation = new AlphaAnimation(0.1f,
				1.0f);
		// A single Animation fades both views from alpha 0.1 to 1.0 over 5000 ms, so they finish
		// together two seconds before the timer fires.
		animation.setDuration(5000);// 设置动画持续时间

		bt.setAnimation(animation);
		ggPager.setAnimation(animation);

		// The handler must exist before the ad request, or the reply (SHOUYEGUANG_GAO_STATUS_SUCCESS) is dropped by
		// sendHandlerMessage.
		initHandler();
		if (DeviceUtil.isNetworkConnected(getApplicationContext())) {
			MyRequest.getIns().reqShouyeGuangGao(0);
		} else {
			ggPager.refresh();
		}
		sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
		// Defaults to true, so a fresh install counts as a first run; both routing paths store
		// false before leaving, so the guide screen opens only once.
		isfirstrun = sharedPreferences.getBoolean("isfirstrun", true);
		editor = sharedPreferences.edit();

		timer = new Timer();
		// The task runs on the Timer's own thread, not the main thread.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (isfirstrun) {
					editor.putBoolean("isfirstrun", false);
					editor.commit();
					// flag is set by the button tap; checking it stops the timer from starting a
					// second activity after the user already tapped.
					if (!flag) {
						Intent intent = new Intent();
						intent.setClass(ShouyeActivity.this, Yingdaoye.class);
						intent.putExtra("ttt", "eee");
						startActivity(intent);
						// Build.VERSION.SDK is the API level as a string; the custom fade
						// transition is only applied at level 5 or above.
						int VERSION1 = Integer.parseInt(Build.VERSION.SDK);
						if (VERSION1 >= 5) {
							overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
						}

						finish();
					}

				} else {
					if (!flag) {
						
							if(SharedPreferencemanager.getIsLogin(getApplicationContext())){
								Intent intent = new Intent();
								intent.setClass(ShouyeActivity.this,
										MainActivity.class);
								ShouyeActivity.this.startActivity(intent);
							}else{
								Intent intent = new Intent();
								intent.setClass(ShouyeActivity.this,
										WeidenglumainActivity.class);
								ShouyeActivity.this.startActivity(intent);
							}
						

						int VERSION1 = Integer.parseInt(Build.VERSION.SDK);
						if (VERSION1 >= 5) {
							overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
						}

						finish();
					}
				}
			}
		};
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = true;
				if (isfirstrun) {
					editor.putBoolean("isfirstrun", false);
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(ShouyeActivity.this, Yingdaoye.class);
					intent.putExtra("ttt", "eee");
					startActivity(intent);
					int VERSION1 = Integer.parseInt(Build.VERSION.SDK);
					if (VERSION1 >= 5) {
						overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
					}
					finish();

				} else {
					if(SharedPreferencemanager.getIsLogin(getApplicationContext())){
						Intent intent = new Intent();
						intent.setClass(ShouyeActivity.this,
								MainActivity.class);
						ShouyeActivity.this.startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(ShouyeActivity.this,
								WeidenglumainActivity.class);
						ShouyeActivity.this.startActivity(intent);
					}
				

					int VERSION1 = Integer.parseInt(Build.VERSION.SDK);
					if (VERSION1 >= 5) {
						overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
					}

					finish();
				}

			}
		});
		// Runs the task once, 7000 ms after onCreate.
		timer.schedule(task, 7000);
	}

	private void initHandler() {
		// The no-argument Handler binds to the looper of the thread that creates it, here the main
		// thread, so analyAd can touch the pager.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case Constants.MSG_STATUS.SHOUYEGUANG_GAO_STATUS_SUCCESS:
					System.out.println("执行了GUANG_GAO_STATUS----------------");
					analyAd(msg);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Shared by the timer task and the button listener; it becomes true only on a button tap.
	 */
	boolean flag = false;

	public void analyAd(Message msg) {
		try {
			String result = (String) msg.obj;
			JSONObject jsonResult = new JSONObject(result);
			// Only when "succ" is true is the ad map cleared and refilled, one entry per list item
			// with imgId -1 and the item's url; for a list of three items the map holds three
			// entries. If "succ" is false the old ads stay.
			if (jsonResult.getBoolean("succ")) {
				MediaCenter.getIns().clearGuangaoMap();
				JSONArray jsonData = jsonResult.getJSONObject("data")
						.getJSONArray("list");
				jsonResult.getJSONObject("data")
						.getJSONArray("list");
				for (int i = 0; i < jsonData.length(); i++) {
					JSONObject jsonItem = jsonData.getJSONObject(i);
					GuangGaoEntity entity = new GuangGaoEntity();
					entity.setImgId(-1);
					entity.setImgUrl(jsonItem.getString("url"));
					MediaCenter.getIns().setGuanggaoMap(entity);

				}
				ggPager.refresh();
			}
		} catch (Exception e) {
			// Any parse error is only printed; if it comes mid-list, the map keeps the items added
			// before it and the pager is not refreshed.
			e.printStackTrace();
		}
	}

	 @Override
	 protected void onDestroy() {
	 super.onDestroy();
	 // Cancelling stops a pending routing task when the activity is destroyed before the seven
	 // seconds pass.
	 timer.cancel();
	 }
	 
	 @Override
	    protected void onPause() {
	        // JPush's pause and resume calls are paired with the activity's own lifecycle.
	        JPushInterface.onPause(this);
	        super.onPause();
	    }
	 
	 @Override
	    protected void onResume() {
	        JPushInterface.onResume(this);
	        super.onResume();
	    }


	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Messages sent while no handler exists are dropped silently.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
}
