/*
 * Collects feedback text, counting down from 300 characters as the user types, and submits it with
 * the stored user id, then waits for the reply on a static main-thread handler. Pressing submit
 * shows a loading dialog that each handled result message dismisses. Results come in through the
 * static sendHandlerMessage, which drops them until onCreate has built the handler. A reply with
 * code 0 clears the text and closes the screen 1.5 seconds later; other outcomes show a tip and
 * leave the screen open.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.Constants;
import com.example.util.LoadingDialog;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.StringUtil;
import com.example.util.TipsToast;

import org.json.JSONObject;

public class YijianActivity extends Activity implements OnClickListener {
	private Button title_left_btn;
	private EditText yijiancontent;
	private TextView yijian_haikeshuru;
	private ImageView yijiantijiao;
	private static TipsToast tipsToast;
	private LoadingDialog dialog;
	/**
	 * Static so that sendHandlerMessage can reach the current screen's handler; each onCreate
	 * replaces it with a new one.
	 */
	private static Handler mHandler;
	Thread thread;
	/**
	 * Text length recorded at the last change; the watcher's guard reads this older value before
	 * refreshing it.
	 */
	int size;

	/**
	 * 限制字数
	 */

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Tests the length stored by the previous callback, then refreshes it; for example 280
			// characters gives 300 - 280 = 20 and the label shows "还可输入20个字".
			if ((300 - size) >= 0) {

				size = yijiancontent.getText().toString().length();
				System.out.println("size----------" + size);
				System.out
						.println("yijiancontent.getText().toString()----------------"
								+ yijiancontent.getText().toString());

				yijian_haikeshuru.setText("还可输入" + (300 - size) + "个字");

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.yijian);
		init();
		// Until this runs mHandler is null, and sendHandlerMessage silently drops any result.
		initHandler();
	}

	private void initHandler() {
		// Created without an explicit Looper, so it binds to the main thread running onCreate and
		// every case below runs on the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Each failure case dismisses the dialog shown by reyijian before showing its tip.
				case Constants.MSG_STATUS.NOT_NETWORK:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "都啥年代了还断网");
					break;
				case Constants.MSG_STATUS.MSG_REQUEST_TIMEOUT:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求超时");
					break;
				case Constants.MSG_STATUS.MSG_SEND_FALIURE:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求失败");
					break;
				case Constants.MSG_STATUS.REQCONTENT_RESULT:
					dialog.dismiss();
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");
						System.out.println("resultStr-----------" + resultStr);
						if (code == 0) {
							showTips(R.drawable.tips_success, "发送成功！");
							yijiancontent.setText("");
							// Sleeping 1.5 seconds before finish keeps the success tip on screen;
							// the worker thread only sleeps and then closes the activity.
							thread = new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(1500);
										finish();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}
							});
							thread.start();
						} else {
							dialog.dismiss();
							showTips(R.drawable.tips_warning,
									"" + jsonObject.getString("message"));
						}
					} catch (Exception e) {
						// A malformed reply or a missing code field is printed and shown as a failed
						// request; the loading dialog is already dismissed above.
						e.printStackTrace();
						showTips(R.drawable.tips_error, "请求失败");
					}
					break;
				}
			}
		};
	}

	private void init() {
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		yijiancontent = (EditText) findViewById(R.id.yijiancontent);
		yijian_haikeshuru = (TextView) findViewById(R.id.yijian_haikeshuru);
		yijiantijiao = (ImageView) findViewById(R.id.yijiantijiao);
		title_left_btn.setOnClickListener(this);
		yijiantijiao.setOnClickListener(this);
		yijiancontent.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.yijiantijiao:
			reyijian();
			break;
		}
	}

	private void reyijian() {
		// Empty text never reaches the request; focus goes back to the input field instead.
		if (StringUtil.isEmpty(yijiancontent.getText().toString())) {
			showTips(R.drawable.tips_warning, "意见不能为空");
			yijiancontent.requestFocus();
		} else {
			// Sends the stored user id and the current text; the reply is handled as a
			// REQCONTENT_RESULT message on mHandler.
			MyRequest.getIns().reqcomplain(
					SharedPreferencemanager.getUserId(this
							.getApplicationContext()),
					yijiancontent.getText().toString());
			// The dialog field is replaced on every submit and dismissed by whichever result case
			// arrives.
			dialog = new LoadingDialog(YijianActivity.this, "发送中...");
			dialog.show();
		}
	}

	private void showTips(int iconResId, String tips) {
		// One static toast is reused across calls; below API level 14 it is cancelled before
		// reshowing, at 14 and above it is updated in place.
		if (tipsToast != null) {
			if (android.os.Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			// Built from the application context, so the toast is not tied to this activity.
			tipsToast = TipsToast.makeText_2(getApplication()
					.getBaseContext(), tips, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);
	}

	/**
	 * Callable from any thread: the message is queued onto the handler's main thread, and while no
	 * handler exists it is discarded.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
}
