/*
 * Takes a parent's name as the last registration step and, on success, stores the new user's data
 * in preferences and opens MainActivity. Tapping the finish button opens a loading dialog and
 * sends the typed name with the phone number, user root and imei saved earlier in preferences. The
 * reply comes back on the main thread through the static handler. Only a reply with succ true,
 * code 0 and dmroot 1 or 2 logs the user in; that path also finishes the YanzhengmaActivity
 * instance before starting MainActivity.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.util.Constants;
import com.example.util.LoadingDialog;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;

import org.json.JSONObject;

/**
 * Last step of parent registration: sends the entered name and stores the returned user. Results
 * arrive as ZHUCEJIAZHANG_SUCCESS, and errors as NOT_NETWORK or MSG_SEND_FALIURE.
 */
public class JiazhangAdNameActivity extends Activity implements View.OnClickListener {
	private Button zhuceback, wanchengjiazhang;
	private EditText jiazhangname;
	/**
	 * Static toast shared by every instance; showTips builds it on first use.
	 */
	private static TipsToast tipsToast;
	private LoadingDialog dialog;

	// 主线程Handler
	private static Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏通知栏
		setContentView(R.layout.jiazhangaddname);
		init();
		initHandler(); // 初始化 "mHandler"

	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case Constants.MSG_STATUS.NOT_NETWORK: // 网络异常
					// dialog stays null until the first finish tap, so an error that arrives
					// earlier only shows the tip.
					if (dialog != null) {
						dialog.dismiss();
					}
					showTips(R.drawable.tips_error, "都啥年代了还断网");
					break;
				case Constants.MSG_STATUS.MSG_SEND_FALIURE: // 请求失败
					if (dialog != null) {
						dialog.dismiss();
					}
					showTips(R.drawable.tips_error, "请求失败");
					break;
				case Constants.MSG_STATUS.ZHUCEJIAZHANG_SUCCESS: // 家长注册结果
					if (dialog != null) {
						dialog.dismiss();
					}
					try {
						String result = (String) msg.obj;
						JSONObject jsonResult = new JSONObject(result);
						// succ is checked before code: when succ is false the message is shown
						// whatever the code is. A missing key throws, and the catch below only
						// prints it.
						Boolean succ = jsonResult.getBoolean("succ");
						String message = jsonResult.getString("message");
						int code = jsonResult.getInt("code");
						System.out.println("result----------" + result);
						if (!succ) {
							showTips(R.drawable.tips_error, message);
						} else {
							// If succ is true but the code is non-zero, the server message is
							// shown and nothing is stored.
							if (code == 0) {
								JSONObject jsonItem = jsonResult.getJSONObject("data");
								// The dmroot 1 and dmroot 2 branches store the same fields and
								// differ only in the value written for root and type. Any other
								// dmroot stores nothing and leaves this screen open with its
								// dialog closed.
								if (jsonItem.getInt("dmroot") == 1) {
									// 存储 dmuserId和dmroot
									SharedPreferencemanager.setUserId(jsonItem.getInt("dmuserinfoId"), getApplicationContext());
									SharedPreferencemanager.setUserRoot(1, getApplicationContext());
									SharedPreferencemanager.setdmtype(1, getApplicationContext());
									SharedPreferencemanager.setdmuserInfotouxiang(jsonItem.getString("dmuserInfotouxiang"), getApplicationContext());
									SharedPreferencemanager.setdmUserinfoName(jsonItem.getString("dmuserInfoName"), getApplicationContext());
									// 设置登陆状态为true
									SharedPreferencemanager.setIsLogin(true, getApplicationContext());
									// Finishing the earlier screen through its static instance
									// field removes it from the back stack along with this one.
									YanzhengmaActivity.instance.finish();
									Intent intent = new Intent();
									intent.setClass(JiazhangAdNameActivity.this, MainActivity.class);
									startActivity(intent);
									showTips(R.drawable.tips_smile, "注册成功");
									finish();
								} else if (jsonItem.getInt("dmroot") == 2) {
									// 存储 dmuserId和dmroot
									SharedPreferencemanager.setUserId(jsonItem.getInt("dmuserinfoId"), getApplicationContext());
									SharedPreferencemanager.setUserRoot(2, getApplicationContext());
									SharedPreferencemanager.setdmtype(2, getApplicationContext());
									SharedPreferencemanager.setdmuserInfotouxiang(jsonItem.getString("dmuserInfotouxiang"), getApplicationContext());
									SharedPreferencemanager.setdmUserinfoName(jsonItem.getString("dmuserInfoName"), getApplicationContext());
									// 设置登陆状态为true
									SharedPreferencemanager.setIsLogin(true, getApplicationContext());
									YanzhengmaActivity.instance.finish();
									Intent intent = new Intent();
									intent.setClass(JiazhangAdNameActivity.this, MainActivity.class);
									startActivity(intent);
									showTips(R.drawable.tips_smile, "注册成功");
									finish();
								}
							} else {
								showTips(R.drawable.tips_error, jsonResult.getString("message"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	private void init() {
		zhuceback = (Button) findViewById(R.id.zhuceback);
		wanchengjiazhang = (Button) findViewById(R.id.wanchengjiazhang);
		jiazhangname = (EditText) findViewById(R.id.jiazhangname);
		zhuceback.setOnClickListener(this);
		wanchengjiazhang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuceback:
			finish();
			break;
		case R.id.wanchengjiazhang:
			reqzhuce();
			break;
		default:
			break;
		}
	}

	/**
	 * The name is sent as read from the field, with no check in this method. The stored root
	 * number is sent as a string, so root 2 becomes "2".
	 */
	public void reqzhuce() {
		dialog = new LoadingDialog(JiazhangAdNameActivity.this, "操作中...");
		dialog.show();
		// 注册
		MyRequest.getIns().dmrequestzhucejiazhang(jiazhangname.getText().toString(),
				SharedPreferencemanager.getzhuceshoujihao(getApplicationContext()),
				SharedPreferencemanager.getUserRoot(getApplicationContext()) + "",
				SharedPreferencemanager.getimei(getApplicationContext()));
	}

	/**
	 * Reuses one static toast. It is cancelled before re-showing only below API level 14, and its
	 * icon and text are replaced after show.
	 */
	private void showTips(int iconResId, String tips) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < 14)
				tipsToast.cancel();
		} else {
			tipsToast = TipsToast.makeText_2(getApplication().getBaseContext(), tips, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);
	}

	@Override
	protected void onDestroy() {
		mHandler = null; // 界面销毁后迟到的回复不再交给它
		super.onDestroy();
	}

	/**
	 * 发送handler消息到UI主线程进行处理
	 *
	 * @param what
	 *            what
	 * @param object
	 *            object
	 */
	public static void sendHandlerMessage(int what, Object object) {
		// Messages sent before any instance has created the handler, or after it is destroyed,
		// are dropped.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}

}
