/*
 * Collects a teacher name, submits it as a registration request together with values already
 * stored in SharedPreferencemanager, and reacts to the reply. A click on the finish button runs
 * reqzhuce, which shows a loading dialog and passes the data to MyRequest. The reply comes back
 * through the static sendHandlerMessage into the Handler built in onCreate. On a successful reply
 * whose data carries a dmroot of 1 or 2, the user's fields are saved, the activity held in
 * YanzhengmaActivity.instance is finished and MainActivity is started.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.content.Intent;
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

public class TeacherAddNameActivity extends Activity implements View.OnClickListener {
	private LoadingDialog dialog;// 数据提交时的加载框
	/**
	 * Static, so every instance shares one toast object and showTips reuses it instead of creating
	 * a new toast each time.
	 */
	private static TipsToast tipsToast;
	private EditText teacher_name;
	private Button zhuceback;
	private Button wancheng_teacher;

	/**
	 * Static so sendHandlerMessage can reach the screen without holding a reference to it;
	 * initHandler sets it and onDestroy clears it.
	 */
	private static Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 通知Android系统全屏会隐藏statusbar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.teacheraddname);
		init();
		initHandler();
	}
	
	private void initHandler() {
		// The no-argument Handler binds to the looper of the thread running onCreate, the main
		// thread, so handleMessage may dismiss dialogs and start activities directly.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case Constants.MSG_STATUS.MSG_SEND_FALIURE:
					// An instance recreated after reqzhuce gets the reply without a dialog of its own.
					if (dialog != null) {
						dialog.dismiss();
					}
					showTips(R.drawable.tips_error, "请求失败");
					break;
				case Constants.MSG_STATUS.NOT_NETWORK:
					if (dialog != null) {
						dialog.dismiss();
					}
					showTips(R.drawable.tips_error, "都啥年代了还断网");
					break;
				case Constants.MSG_STATUS.ZHUCE_SUCCESS:
					if (dialog != null) {
						dialog.dismiss();
					}

					try {
						String result = (String) msg.obj;
						JSONObject jsonResult = new JSONObject(result);
						// getBoolean, getString and getInt throw if a key is missing or has
						// another type. Control then goes to the catch below, which prints the
						// trace and falls into default, where it only breaks.
						Boolean succ = jsonResult.getBoolean("succ");
						String message = jsonResult.getString("message");

						int code = jsonResult.getInt("code");
						System.out.println("result----------"+result);
						if (!succ) {
							showTips(R.drawable.tips_error, message);
						} else {
							// A reply with succ true but a non-zero code is still treated as an
							// error and shows the server's message.
							if (code == 0) {
								JSONObject jsonItem = jsonResult.getJSONObject("data");
								
								// Both known roles store the same fields and differ only in the 1
								// or 2 written as root and type. With any other dmroot, nothing is
								// stored and the screen stays open, with the dialog already
								// dismissed.
								if (jsonItem.getInt("dmroot")==1) {
									SharedPreferencemanager.setUserId(jsonItem.getInt("dmuserinfoId"),
										getApplicationContext());
									SharedPreferencemanager.setUserRoot(1,
											getApplicationContext());
									SharedPreferencemanager.setdmtype(1,
											getApplicationContext());
									SharedPreferencemanager.setdmuserInfotouxiang(jsonItem.getString("dmuserInfotouxiang"),
											getApplicationContext());
									SharedPreferencemanager.setdmUserinfoName(jsonItem.getString("dmuserInfoName"),
											getApplicationContext());
									SharedPreferencemanager.setIsLogin(true,
											getApplicationContext());
									
									// Closes the activity referenced by
									// YanzhengmaActivity.instance before MainActivity is opened
									// and this screen finishes.
									YanzhengmaActivity.instance.finish();
									Intent intent  =new Intent();
									intent.setClass(TeacherAddNameActivity.this, MainActivity.class);
									startActivity(intent);
									// The tip uses the application context, so it can still appear
									// after finish() closes this activity.
									showTips(R.drawable.tips_smile, "注册成功");
									finish();
								}else if(jsonItem.getInt("dmroot")==2){
									SharedPreferencemanager.setUserId(jsonItem.getInt("dmuserinfoId"),
											getApplicationContext());
										SharedPreferencemanager.setUserRoot(2,
												getApplicationContext());
										SharedPreferencemanager.setdmtype(2,
												getApplicationContext());
										SharedPreferencemanager.setdmuserInfotouxiang(jsonItem.getString("dmuserInfotouxiang"),
												getApplicationContext());
										SharedPreferencemanager.setdmUserinfoName(jsonItem.getString("dmuserInfoName"),
												getApplicationContext());
										SharedPreferencemanager.setIsLogin(true,
												getApplicationContext());
										YanzhengmaActivity.instance.finish();
										Intent intent  =new Intent();
										intent.setClass(TeacherAddNameActivity.this, MainActivity.class);
										startActivity(intent);
										showTips(R.drawable.tips_smile, "注册成功");
										finish();
								}
								

							} else {
								showTips(R.drawable.tips_error, jsonResult.getString("message"));
							}
						}
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}

				default:
					break;
				}
			}

		};
	}
	private void init(){
		zhuceback=(Button) findViewById(R.id.zhuceback);
		wancheng_teacher=(Button) findViewById(R.id.wancheng_teacher);
		teacher_name=(EditText) findViewById(R.id.teacher_name);
		
		zhuceback.setOnClickListener(this);
		wancheng_teacher.setOnClickListener(this);

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuceback:
			finish();
			break;
		case R.id.wancheng_teacher:
			reqzhuce();
			break;

		default:
			break;
		}
	}
	//请求注册
	public void reqzhuce(){
		// Each submit creates a new dialog and stores it in the field that the handler later
		// dismisses.
		dialog = new LoadingDialog(TeacherAddNameActivity.this, "操作中...");
		dialog.show();
		
	// The request carries the typed name, two values read from SharedPreferencemanager, and the
	// stored root int converted to text.
	MyRequest.getIns().dmrequestzhuce(teacher_name.getText().toString(),
			SharedPreferencemanager.getzhuceshoujihao(getApplicationContext()),
			SharedPreferencemanager.getUserRoot(getApplicationContext())+"", SharedPreferencemanager.getimei(getApplicationContext()));
	
	}
	
	private void showTips(int iconResId, String tips) {
		// An existing toast is reused. On API 14 and later it is not cancelled first; on older
		// versions it is cancelled before being shown again.
		if (tipsToast != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			} else {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast
					.makeText_2(getApplication().getBaseContext(), tips, Toast.LENGTH_SHORT);
		}
		// The toast is shown first and then has its icon and text replaced, so a reused toast
		// displays the new content.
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
	 * Does nothing until some instance has built the handler, or once that instance is destroyed.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		// obtainMessage takes a pooled Message that carries what and object; sendMessage queues it
		// for handleMessage on the handler's thread.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
}
