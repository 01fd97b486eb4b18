/*
 * Shows one row per record entry returned for a course. onCreate clears MediaCenter's student
 * list, binds an XiangxiAdapter over it, and asks MyRequest for records using the course id from
 * preferences and the usertinfoId intent extra. The reply reaches the static mHandler through
 * sendHandlerMessage, which dismisses the loading dialog, appends a StudentInfo with status and
 * time for each list entry, and refreshes the adapter. The title button and the Back key both
 * reopen ChaxunActivty and finish this screen.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.example.adapter.XiangxiAdapter;
import com.example.bean.StudentInfo;
import com.example.util.Constants;
import com.example.util.LoadingDialog;
import com.example.util.MediaCenter;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiangxiActivity extends Activity {

	/** ----------------UI----------------- */
	private ListView tongji_listview;
	private Button title_left_btn;// 返回

	/** ---------------DATA------------------ */
	private XiangxiAdapter adapter;// listview适配器
	/**
	 * Course id read from SharedPreferencemanager in onCreate and sent with the record request.
	 */
	int dmcourseId;

	/** ----------------TOOLS----------------- */
	private static Handler mHandler; // 接收手机返回码路由转换器
	/**
	 * Static, so one toast instance is shared across instances of this activity.
	 */
	private static TipsToast tipsToast; // Toast信息提示框
	private LoadingDialog dialog;
	// 标识 类型
	private int pageNoClassToStu = 0;// 班级中的学生标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.xiangxilayout);
		tongji_listview = (ListView) findViewById(R.id.tongji_listview);
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ChaxunActivty.class);
				startActivity(intent);
				finish();
			}
		});

		// The handler must exist before the request is sent so the reply can be delivered.
		initHandler();
		// 获取传递过来参数信息
		dmcourseId = SharedPreferencemanager.getcoursedId(this
				.getApplicationContext());
		String usertinfoId = getIntent().getStringExtra("usertinfoId");
		dialog = new LoadingDialog(this, "发送请求中...");
		dialog.show();
		// Clearing before the adapter is built means no rows from an earlier visit remain, and the
		// list stays empty until the reply arrives.
		MediaCenter.getIns().clearStudentInfo();
		MyRequest.getIns().reqtongji2(dmcourseId, usertinfoId);
		adapter = new XiangxiAdapter(this, MediaCenter.getIns()
				.getStudentInfo());
		tongji_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initHandler() {
		mHandler = new Handler() {// 接受网络连接返回码的方法
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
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
				// Success (code 0): each entry of data.list becomes a StudentInfo holding dmstatus
				// and dmtime. For example, a list of 2 entries adds 2 rows. Other codes show the
				// server's message. The adapter is notified again after the try, so a parse
				// failure still redraws whatever was appended before it.
				case Constants.MSG_STATUS.TONGJI_RESULT:// 获取数据（每个学生签到情况，以及时间）
					dialog.dismiss();
					try {
						String jsonStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(jsonStr);
						int code = jsonObject.getInt("code");
						System.out.println("resultStr-----------" + jsonStr);
						switch (code) {
						case 0:// 请求成功
							if (pageNoClassToStu == 1) {
								MediaCenter.getIns().clearStudentInfo();
							}
							JSONObject jsondata = jsonObject
									.getJSONObject("data");
							JSONArray jsonarray = jsondata.getJSONArray("list");
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject object = jsonarray.getJSONObject(i);
								StudentInfo studentinfo = new StudentInfo();
								studentinfo.setDmstatus(object
										.getInt("dmstatus"));
								studentinfo.setTime(object.getString("dmtime"));
								MediaCenter.getIns().addStudentInfo(studentinfo);
							}
							adapter.notifyDataSetChanged();
							break;
						default:
							showTips(R.drawable.tips_warning,
									"" + jsonObject.getString("message"));
							break;

						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Posts what and object to the static handler, and drops them while mHandler is null.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}


	/**
	 * Reuses the static toast, cancelling it first only below API 14, then sets the new icon and
	 * text.
	 */
	private void showTips(int iconResId, String tips) {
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

	/**
	 * A Back key-down is consumed and goes to ChaxunActivty while finishing this screen, the same
	 * as the title button; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {// 判断按下的键
			Intent intent = new Intent(getApplicationContext(),
					ChaxunActivty.class);
			startActivity(intent);
			finish();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

}
