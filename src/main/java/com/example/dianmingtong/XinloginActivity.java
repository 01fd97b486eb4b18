/*
 * Logs a user in with a phone number. onCreate saves the device ID to preferences and wires the
 * two buttons. reqLogin then validates the number, opens a loading dialog and hands the number and
 * saved device ID to MyRequest. The reply comes back through the static sendHandlerMessage, which
 * queues it on mHandler so handleMessage parses the JSON on the main thread. Depending on code and
 * dmroot, it either fills the application's DmuserInfo and opens MainActivity, or stores the
 * user's root and opens YanzhengmaActivity, or shows an error tip.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.bean.DmuserInfo;
import com.example.util.Constants;
import com.example.util.DianMingApplication;
import com.example.util.LoadingDialog;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class XinloginActivity extends Activity implements OnClickListener {
	EditText uname;
	Button denglu, zhuceback;
	String shoujihao = null;
	String mima = null;
	/**
	 * Set to the dmroot value, 1 or 2, of a successful code-0 reply and copied into DmuserInfo.
	 */
	int dmtype;
	private LoadingDialog dialog;
	/**
	 * Set in onCreate and cleared in onDestroy, so other classes can reach the live login screen;
	 * it is null when none exists.
	 */
	public static XinloginActivity instance;
	/**
	 * Static so sendHandlerMessage can reach it without an instance; it is replaced on each
	 * onCreate and nulled in onDestroy.
	 */
	private static Handler mHandler;
	/**
	 * Shared by every instance of this screen; it is created by the first showTips call and reused
	 * afterwards.
	 */
	private static TipsToast tipsToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏显示
		setContentView(R.layout.login);
		// 获取imei码

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID is read on every creation and stored, so reqLogin can later send it with
		// the phone number.
		String imsi = tm.getDeviceId();
		System.out.println("imsi----------------" + imsi);
		SharedPreferencemanager.setimei(imsi, getApplicationContext());
		uname = (EditText) findViewById(R.id.uname);
		denglu = (Button) findViewById(R.id.denglu);
		zhuceback = (Button) findViewById(R.id.zhuceback);
		denglu.setOnClickListener(this);
		zhuceback.setOnClickListener(this);
		initHandler();
		instance = this;
	}

	private void initHandler() {
		// A Handler built without a looper argument binds to the creating thread, here the main
		// thread, so replies are handled on the UI thread.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 登录请求返回结果
				case Constants.MSG_STATUS.LOGIN_SUCCESS:
					// reqLogin assigns dialog before sending, and sendMessage only queues, so
					// dialog is set when a reply is handled.
					dialog.dismiss();
					try {

						String result = (String) msg.obj;

						// getBoolean, getString and getInt throw when succ, message or code is
						// missing; the outer catch only prints the error, leaving this screen open
						// with the dialog already dismissed.
						JSONObject jsonResult = new JSONObject(result);
						Boolean succ = jsonResult.getBoolean("succ");
						String message = jsonResult.getString("message");
						System.out.println("jsonResult-------------"
								+ jsonResult);
						int code = jsonResult.getInt("code");
						// When succ is false the server message is shown whatever code holds; code
						// is only examined when succ is true.
						if (succ) {
							switch (code) {

							case 0:
								// 进入主界面
								DianMingApplication dianMingApplication = (DianMingApplication) getApplication();
								DmuserInfo dmuserInfo = new DmuserInfo();

								// The empty DmuserInfo is handed to the application first and
								// filled afterwards; saveUserInfo is called only once its fields
								// are set.
								dianMingApplication.setDmuserInfo(dmuserInfo);
								String data = jsonResult.getString("data");

								JSONObject jsonItem = new JSONObject(data);
								// dmroot 1 and 2 fill the same fields and both open MainActivity;
								// any other dmroot leaves the object unfilled and this screen
								// open.
								if (jsonItem.getInt("dmroot") == 1) {
									dmtype = 1;
									dmuserInfo.setDmroot(jsonItem
											.getInt("dmroot"));
									dmuserInfo.setDmtype(dmtype);
									dmuserInfo.setDmuserInfoId(jsonItem
											.getInt("dmuserInfoId"));
									dmuserInfo.setDmuserInfoName(jsonItem
											.getString("dmuserInfoName"));
									dmuserInfo.setDmuserInfotouxiang(jsonItem
											.getString("dmuserInfotouxiang"));
									dmuserInfo.setDmuserName(jsonItem
											.getString("dmuserName"));
									dmuserInfo.setIslogin(true);
									dianMingApplication.saveUserInfo();

									Intent intent = new Intent();
									intent
											.setClass(XinloginActivity.this,
													MainActivity.class);
									startActivity(intent);
									finish();
								} else if (jsonItem.getInt("dmroot") == 2) {
									dmtype = 2;
									dmuserInfo.setDmroot(jsonItem
											.getInt("dmroot"));
									dmuserInfo.setDmtype(dmtype);
									dmuserInfo.setDmuserInfoId(jsonItem
											.getInt("dmuserInfoId"));
									System.out
											.println("SharedPreferencemanager.getUserId------------"
													+ SharedPreferencemanager
															.getUserId(getApplicationContext()));
									dmuserInfo.setDmuserInfoName(jsonItem
											.getString("dmuserInfoName"));
									dmuserInfo.setDmuserInfotouxiang(jsonItem
											.getString("dmuserInfotouxiang"));
									dmuserInfo.setDmuserName(jsonItem
											.getString("dmuserName"));
									dmuserInfo.setIslogin(true);
									dianMingApplication.saveUserInfo();

									Intent intent = new Intent();
									intent
											.setClass(XinloginActivity.this,
													MainActivity.class);
									startActivity(intent);
									finish();

								}

								break;
							case 1:
								// 保存用户权限后进入验证码界面
								try {
									// This inner try stores the root when data can be read, and
									// YanzhengmaActivity opens even if parsing fails.
									data = jsonResult.getString("data");
									jsonItem = new JSONObject(data);
									if (jsonItem.getInt("dmroot") == 1) {
										SharedPreferencemanager.setUserRoot(1,
												XinloginActivity.this);
									} else if (jsonItem.getInt("dmroot") == 2) {
										SharedPreferencemanager.setUserRoot(2,
												XinloginActivity.this);
									} else {
										SharedPreferencemanager.setUserRoot(2,
												XinloginActivity.this);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(
										XinloginActivity.this,
										YanzhengmaActivity.class);
								startActivity(intent);
								finish();
								break;
							default:
								showTips(R.drawable.tips_error, jsonResult
										.getString("message"));
								break;
							}

						} else {
							showTips(R.drawable.tips_error, message);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case Constants.MSG_STATUS.NOT_NETWORK:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "都啥年代了还断网");
					break;
				case Constants.MSG_STATUS.MSG_SEND_FALIURE:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "登录失败");
					break;
				case Constants.MSG_STATUS.MSG_REQUEST_TIMEOUT:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求超时");
					break;

				default:
					break;
				}
			}

		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closing this screen after starting WeidenglumainActivity means Back does not return
		// here.
		case R.id.zhuceback: {
			Intent intent = new Intent(getApplicationContext(),
					WeidenglumainActivity.class);
			startActivity(intent);
			finish();
		}
			break;
		case R.id.denglu:
			reqLogin();
			break;
		default:
			break;
		}

	}

	/**
	 * Accepts exactly 11 digits with prefix 13x, 14x, 15x except 154, 17x or 18x. For example,
	 * 13812345678 matches (13, then 8, then eight digits), while 15412345678, 16012345678 and any
	 * 10-digit number fail.
	 */
	private boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// 登录 发送请求 uname是手机号 imsi是设备串号
	private void reqLogin() {

		// Empty input is checked before the format; either failure shows a warning, refocuses the
		// field and sends nothing.
		if (uname.getText().toString().equals("")) {
			showTips(R.drawable.tips_warning, "请输入手机号");
			uname.requestFocus();
		} else {
			if (!isMobileNO(uname.getText().toString())) {

				showTips(R.drawable.tips_warning, "请输入正确的手机号");
				uname.requestFocus();

			} else {
				dialog = new LoadingDialog(this, "正在登录...");
				dialog.show();

				// The typed number is also saved to preferences right after the request is sent.
				MyRequest.getIns().dmrequestLogin(uname.getText().toString(),
						SharedPreferencemanager
								.getimei(getApplicationContext()));

				SharedPreferencemanager.setzhuceshoujihao(uname.getText()
						.toString(), this);

			}

		}

	}

	@Override
	protected void onDestroy() {
		instance = null; // 界面销毁后不再留住它
		// With mHandler null, sendHandlerMessage drops late replies instead of touching a
		// destroyed screen.
		mHandler = null;
		super.onDestroy();
	}

	// 发送消息
	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}

	}
	private void showTips(int iconResId, String tips) {
		// Below API 14 the previous tip is cancelled first; otherwise the same toast is shown
		// again. Icon and text are set after show, replacing the text it was first created with.
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(getApplication()
					.getBaseContext(), tips, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);
	}

}
