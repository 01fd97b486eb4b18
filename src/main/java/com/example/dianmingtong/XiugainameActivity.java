/*
 * Lets the user change their display name: the right title button checks the typed name and sends
 * a rename request with the stored user id while a loading dialog shows, and the left button just
 * closes the screen. Replies arrive as messages on a static Handler that initHandler builds and
 * sendHandlerMessage posts to. Each failure code dismisses the dialog and shows an error tip. A
 * success reply with code 0 saves the returned name to shared preferences and closes the activity
 * after a 1.5 second pause.
 */
package com.example.dianmingtong;

import android.app.Activity;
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

public class XiugainameActivity extends Activity implements View.OnClickListener {
	Thread thread;
	/**
	 * Static so the static sendHandlerMessage can reach it without an instance; each onCreate
	 * replaces it with a handler bound to the newest activity.
	 */
	private static Handler mHandler;
	/**
	 * Shared by every showTips call so repeated tips reuse one toast instead of stacking new ones.
	 */
	private static TipsToast tipsToast;
	private Button title_left_btn,title_right_btn;
	private EditText xiugainame;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口风格全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.xiugainame);
		
		// init runs after setContentView so findViewById can find the views.
		init();
		initHandler();
	}	
	
	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case Constants.MSG_STATUS.MSG_SEND_FALIURE:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求失败");
					break;
				case Constants.MSG_STATUS.MSG_REQUEST_TIMEOUT:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求超时");
					break;
				//都啥年代了还断网
				case Constants.MSG_STATUS.NOT_NETWORK:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "都啥年代了还断网");
					break;
				// The reply must be a JSON string with an int code, and code 0 also needs
				// data.dmuserInfoName; any parse error is caught and printed after the dialog is
				// already dismissed, so no tip appears.
				case Constants.MSG_STATUS.XIUGAINAME_SUCCESS:
				{
					dialog.dismiss();
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");						
						System.out.println("resultStr-----------" + resultStr);
						if (code == 0) {
							showTips(R.drawable.tips_smile, "修改成功");			
							JSONObject data = jsonObject.getJSONObject("data");
							String name = data.getString("dmuserInfoName");
							SharedPreferencemanager.setdmUserinfoName(name, getApplicationContext());
							
		
							// Waits 1.5 seconds so the success tip can be seen before the screen
							// closes.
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
							showTips(R.drawable.tips_warning, ""+ jsonObject.getString("message"));
						}	 
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
					
					break;
					
				}
			}
		};
	}
	private void init() {
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		title_right_btn = (Button) findViewById(R.id.title_right_btn);
		xiugainame = (EditText) findViewById(R.id.xiugainame);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_btn:
			String cName = xiugainame.getText().toString();
			boolean flag = true;
			// Empty names and names longer than 20 are rejected before any request; a name of
			// exactly 20 passes, and length() counts UTF-16 units, so 20 Chinese characters are
			// allowed.
			if ("".equals(cName)) {
				flag = false;
				showTips(R.drawable.tips_warning, "姓名不能为空！");

			} else if (cName.length() > 20) {
				flag = false;
				showTips(R.drawable.tips_warning, "姓名长度不能超过20位字符");
			}
			if (flag) {
				MyRequest.getIns().reqxiugaixingming(SharedPreferencemanager.getUserId(getApplicationContext()), cName);
				// 请求弹框
				dialog = new LoadingDialog(this, "发送请求中...");
				dialog.show();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Posts what and object to the current handler, which handles them on its own thread; the
	 * message is dropped if no activity has built the handler yet.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
	private void showTips(int iconResId, String tips) {
		// The toast is created once with the first text and then reused; below API 14 the previous
		// one is cancelled first, and icon and text are set on every call, so the latest tip wins.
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
