/*
 * Shows the classes of the stored user and lets the user open one or leave one. onCreate empties
 * the shared MediaCenter class list, requests it for the stored user id and binds the adapter to
 * that same list, so the reply only appends entries and notifies. A row tap saves the course name,
 * 1-based position and id to preferences before opening JiazhangdaoxiaoActivity. Leaving a class
 * takes several steps: a TUIBAN message asks for confirmation, the confirm button sends the
 * request, and TUIBAN_RESULT clears and reloads the list.
 */
package com.example.dianmingtong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.JiazhangclassAdapter;
import com.example.entity.TeacherClassEntity;
import com.example.util.Constants;
import com.example.util.DialogUtil;
import com.example.util.LoadingDialog;
import com.example.util.MediaCenter;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the parent's classes. Tapping a row stores that course in preferences and opens
 * JiazhangdaoxiaoActivity. Handles JIAZHANG_GET_CLASSLIST_STATUS (class list), TUIBAN (confirm leaving) and TUIBAN_RESULT (left,
 * reload).
 */
public class JiazhangClassActivity extends Activity implements View.OnClickListener {
	private Button title_left_btn;
	/**
	 * Static toast shared by every instance; showTips builds it on first use.
	 */
	private static TipsToast tipsToast;
	private LoadingDialog dialog;
	private ListView listview;
	private TextView teacher_stu_list;
	private JiazhangclassAdapter classAdapter;
	private String courseName;
	/**
	 * Id of the most recently tapped course; it is also written to preferences on each tap.
	 */
	private int dmcourseId = 0;
	static CreateclassActivity ins;

	/**
	 * Static; the handler from the most recently created instance receives every message sent
	 * through sendHandlerMessage.
	 */
	private static Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏通知栏
		setContentView(R.layout.jiazhangclass);
		listview = (ListView) findViewById(R.id.listview);
		// The handler exists before the request is sent. The reply is queued to the main thread
		// and runs only after onCreate returns, by which time classAdapter is set.
		initHandler(); // 初始化 "mHandler"
		init();

		// 请求班级
		dialog = new LoadingDialog(JiazhangClassActivity.this, "请求班级列表...");
		dialog.show();
		// Clear first, because the JIAZHANG_GET_CLASSLIST_STATUS reply appends to this list.
		MediaCenter.getIns().clearTeacherClass();
		MyRequest.getIns().reqdmjiazhangGetClass(SharedPreferencemanager.getUserId(getApplicationContext()));
		classAdapter = new JiazhangclassAdapter(JiazhangClassActivity.this, MediaCenter.getIns().getTeacherClass());
		listview.setAdapter(classAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				courseName = MediaCenter.getIns().getTeacherClass().get(arg2).getCourseName();
				SharedPreferencemanager.setcourseName(courseName, getApplicationContext());
				dmcourseId = MediaCenter.getIns().getTeacherClass().get(arg2).getDmcourseId();
				System.out.println("dmcourseId--------------" + dmcourseId);
				// The position is stored 1-based: tapping the first row (arg2 = 0) saves 1, and
				// tapping the third saves 3.
				SharedPreferencemanager.setcoursePosition(arg2 + 1, getApplicationContext());
				SharedPreferencemanager.setcoursedId(dmcourseId, getApplicationContext());
				Intent intent = new Intent(getApplicationContext(), JiazhangdaoxiaoActivity.class);
				startActivity(intent);
			}
		});
	}

	private void init() {
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		teacher_stu_list = (TextView) findViewById(R.id.teacher_stu_list);
		teacher_stu_list.setText("到校情况");
		title_left_btn.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case Constants.MSG_STATUS.NOT_NETWORK: // 网络异常
					// dialog is created in onCreate before any request, so it is set whenever
					// these cases run.
					dialog.dismiss();
					showTips(R.drawable.tips_error, "都啥年代了还断网");
					break;
				case Constants.MSG_STATUS.MSG_SEND_FALIURE: // 请求失败
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求失败");
					break;
				case Constants.MSG_STATUS.MSG_REQUEST_TIMEOUT: // 请求超时
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求超时");
					break;
				case Constants.MSG_STATUS.JIAZHANG_GET_CLASSLIST_STATUS: // 班级列表
					dialog.dismiss();
					System.out.println("执行了JIAZHANG_GET_CLASSLIST_STATUS----------------");
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");
						JSONObject jsonResult;
						// A non-zero code shows the server message and adds nothing. A
						// JSONException partway through keeps the entries added before it.
						if (code == 0) {
							jsonResult = jsonObject.getJSONObject("data");
							JSONArray jsonArray = jsonResult.getJSONArray("list");
							System.out.println("jsonArray-------------" + jsonArray);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonItem = jsonArray.getJSONObject(i);
								TeacherClassEntity entity = new TeacherClassEntity();
								// Only the course id and name are taken from each list entry.
								entity.setDmcourseId(jsonItem.getInt("dmcourseId"));
								entity.setCourseName(jsonItem.getString("dmcourseName"));
								MediaCenter.getIns().addTeacherClass(entity);
							}
						} else {
							showTips(R.drawable.tips_warning, "" + jsonObject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Notifies even after a parse error or a non-zero code, so the list shows
					// whatever it currently holds.
					classAdapter.notifyDataSetChanged();
					break;
				case Constants.MSG_STATUS.TUIBAN: // 退班
					dialog.dismiss();
					// 点击确定按钮进行请求
					DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							dialog = new LoadingDialog(JiazhangClassActivity.this, "退班中...");
							dialog.show();
							// The course left is the id last saved to preferences, which a row tap
							// writes, paired with the stored user id.
							MyRequest.getIns().reqTuiban(SharedPreferencemanager.getcoursedId(getApplicationContext()),
									SharedPreferencemanager.getUserId(getApplicationContext()));
						}
					};
					DialogUtil.showDialog(JiazhangClassActivity.this, "提示", "确定退出当前班级吗？", sureListener, null);
					break;
				case Constants.MSG_STATUS.TUIBAN_RESULT: // 退班成功后的回调，刷新班级列表
					// Reloads after leaving a class. The reply comes back as JIAZHANG_GET_CLASSLIST_STATUS, which
					// refills the list and notifies the adapter.
					dialog.dismiss();
					dialog = new LoadingDialog(JiazhangClassActivity.this, "请求班级列表...");
					dialog.show();
					// The list is cleared before the new request because the class-list reply only
					// appends.
					MediaCenter.getIns().clearTeacherClass();
					MyRequest.getIns().reqdmjiazhangGetClass(SharedPreferencemanager.getUserId(getApplicationContext()));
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
		case R.id.title_left_btn:
			finish();
			break;
		}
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
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Reuses one static toast built from the application's base context. It is cancelled before
	 * re-showing only below API level 14, and its icon and text are updated after show.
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
}
