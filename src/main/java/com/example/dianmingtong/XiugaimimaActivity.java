/*
 * Changes the logged-in user's password. The right title button checks the three fields;
 * reqUpdatePassword then posts the user ID and both passwords through MyHttpUtil, and a loading
 * dialog opens. handleMessage receives the reply under XIUGAIMIMA_SUCCESS via sendHandlerMessage,
 * dismisses the dialog and reads code from the JSON. Code 0 shows a success tip and closes the
 * screen 1.5 seconds later from a background thread. Other codes show the server message, and
 * network failures show error tips.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.util.Constants;
import com.example.util.LoadingDialog;
import com.example.util.MyHttpUtil;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class XiugaimimaActivity extends Activity implements OnClickListener {
	private Button title_left_btn;// 左边按钮
	private Button title_right_btn;// 右边按钮
	private EditText old_pwd, new_pwd, re_new_pwd;
	private static TipsToast tipsToast;
	private static Handler mHandler;

	private LoadingDialog dialog;
	/**
	 * Holds the delayed-close thread started after a successful change.
	 */
	Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏显示
		setContentView(R.layout.xiugaimima);
		init();
		initHandler();

	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case Constants.MSG_STATUS.NOT_NETWORK:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "都啥年代了还断网");
					break;
				case Constants.MSG_STATUS.MSG_SEND_FALIURE:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求失败");
					break;
				case Constants.MSG_STATUS.MSG_REQUEST_TIMEOUT:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求超时");
					break;
				// 修改密码请求返回结果
				case Constants.MSG_STATUS.XIUGAIMIMA_SUCCESS:
					dialog.dismiss();
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						// A reply without code, or one that is not JSON, throws; the catch only
						// prints it, with the dialog already dismissed.
						int code = jsonObject.getInt("code");
						System.out.println("resultStr-----------" + resultStr);
						switch (code) {
						case 0:
							showTips(R.drawable.tips_smile, "修改密码成功");
							// The 1500 ms sleep keeps the success tip visible before finish; if
							// the thread is interrupted, finish is skipped and the trace printed.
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
							break;

						default:
							showTips(R.drawable.tips_warning, ""
									+ jsonObject.getString("message"));
							break;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
			}
		};
	}

	private void init() {
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		title_right_btn = (Button) findViewById(R.id.title_right_btn);
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		re_new_pwd = (EditText) findViewById(R.id.re_new_pwd);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_btn: {
			// The checks are nested, so only the first failure is reported: old, new, confirm,
			// then whether confirm equals new. For example, new abc with confirm abd gives the
			// mismatch toast and sends nothing. These messages use a plain Toast, not showTips.
			if (!old_pwd.getText().toString().equals("")
					&& !old_pwd.getText().toString().equals(null)) {
				if (!new_pwd.getText().toString().equals("")
						&& !new_pwd.getText().toString().equals(null)) {
					if (!re_new_pwd.getText().toString().equals("")
							&& !re_new_pwd.getText().toString().equals(null)) {
						if (re_new_pwd.getText().toString().equals(
								new_pwd.getText().toString())) {
							// Sending before dialog is assigned is fine, because the reply is
							// queued and handled only after onClick returns.
							reqUpdatePassword();
							dialog = new LoadingDialog(this, "发送请求中...");
							dialog.show();

						} else {
							Toast.makeText(this, "两次密码输入不一致",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "确认密码不能会空",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "新密码不能会空", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "原密码不能会空", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case R.id.title_left_btn: {
			// Finishing returns to the screen beneath in the back stack.
			finish();
		}
			break;

		default:
			break;
		}

	}

	// 发送修改密码请求
	private void reqUpdatePassword() {
		// The form fields are the user ID from preferences turned into text, the old and new
		// passwords as typed, and a fixed action_flag value.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("dmuserInfoId", ""
				+ SharedPreferencemanager.getUserId(getApplicationContext())));
		param
				.add(new BasicNameValuePair("oldPassword", old_pwd.getText()
						.toString()));
		param
				.add(new BasicNameValuePair("newPassword", new_pwd.getText()
						.toString()));
		param.add(new BasicNameValuePair("action_flag", "reqxiugaimima"));
		// handleMessage reads the reply only under XIUGAIMIMA_SUCCESS, the code passed here.
		MyHttpUtil.sendXiugaimimaRequest(param, "http://api.example/servlet/GogoServlet",
				Constants.MSG_STATUS.XIUGAIMIMA_SUCCESS);
	}

	// 发送消息
	public static void sendHandlerMessage(int what, Object object) {
		// Replies arriving before onCreate or after onDestroy are silently dropped.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}

	}

	private void showTips(int iconResId, String tips) {
		// One TipsToast is shared by all instances and is cancelled before reuse only below API
		// 14.
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(getApplication().getBaseContext(),
					tips, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);
	}

}
