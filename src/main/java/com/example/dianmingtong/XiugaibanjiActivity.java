/*
 * Renames a class. The right title button validates the typed name; when it passes, it sends the
 * stored course ID and the name through MyRequest and opens a loading dialog. The reply reaches
 * handleMessage through the static sendHandlerMessage. On code 0 it closes ClassActivity and
 * StudentlistActivity through their static instances and starts a new ClassActivity; otherwise it
 * shows the server message. The left button returns to StudentlistActivity.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.content.Intent;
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
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;

import org.json.JSONObject;

/**
 * 
 * 修改班级  用途：修改班级名称
 *
 */
public class XiugaibanjiActivity extends Activity implements OnClickListener {
	private Button title_left_btn;
	private Button title_right_btn;
	private EditText xiugaibanjiname;
	private LoadingDialog dialog;
	/**
	 * Static so sendHandlerMessage can post to it; it is nulled in onDestroy so late replies are
	 * dropped.
	 */
	private static Handler mHandler;
	private static TipsToast tipsToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏显示
		setContentView(R.layout.xiugaibanji);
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
				// 修改班级请求返回结果
				case Constants.MSG_STATUS.REQXIUGAIBANJI_RESULT:
					dialog.dismiss();
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");
						System.out.println("resultStr-----------" + resultStr);
						switch (code) {
						case 0:
							// Both calls need those screens alive with their static instance set;
							// a null instance throws, the catch below prints it, and this screen
							// stays open.
							ClassActivity.instance.finn();
							StudentlistActivity.instance.finish();
							// A new ClassActivity replaces the one closed above, and this screen
							// finishes too.
							Intent intent = new Intent(getApplicationContext(),
									ClassActivity.class);
							startActivity(intent);
							finish();

							break;

						default:
							dialog.dismiss();
							showTips(R.drawable.tips_warning, ""+ jsonObject.getString("message"));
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
		xiugaibanjiname = (EditText) findViewById(R.id.xiugaibanjiname);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_right_btn: {
			String cName = xiugaibanjiname.getText().toString();
			boolean flag = true;
			// Empty names and names over 20 characters are rejected, so 20 passes and 21 fails;
			// length counts UTF-16 chars, so 20 Chinese characters still pass.
			if ("".equals(cName)) {
				showTips(R.drawable.tips_warning, "班级名称不能为空！");
				flag = false;
			} else if (cName.length() > 20) {
				showTips(R.drawable.tips_warning, "班级名称长度不能超过20位字符");
				flag = false;
			}
			if (flag) {
				// Sending before dialog is assigned still works, because sendMessage only queues
				// and the reply is handled after onClick returns.
				MyRequest.getIns().reqxiugaibanji(SharedPreferencemanager.getcoursedId(getApplicationContext()), cName);
				dialog = new LoadingDialog(this, "修改班级中...");
				dialog.show(); 
			}

		}
			break;
		case R.id.title_left_btn: {
			// Back starts StudentlistActivity again instead of relying on the back stack.
			Intent intent2 = new Intent(getApplicationContext(),
					StudentlistActivity.class);
			startActivity(intent2);
			finish();
		}
			break;

		default:
			break;
		}

	}
	@Override
	protected void onDestroy() {
		mHandler = null; // 界面销毁后迟到的回复不再交给它
		super.onDestroy();
	}
	// 发送消息
	public static void sendHandlerMessage(int what, Object object) {
		// Replies posted before onCreate or after onDestroy are silently discarded.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}

	}
	private void showTips(int iconResId, String tips) {
		// One TipsToast is shared across instances and is cancelled before reuse only below API
		// 14.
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
