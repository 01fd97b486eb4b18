/*
 * Lets the user set a status for each student of one course and submit the statuses. onCreate
 * reads the course name, id and position from preferences, empties the shared MediaCenter student
 * list, requests the students and binds the adapter to that same list. Replies come back on the
 * main thread through the static handler. The student-list reply fills the shared list, and a
 * successful sign-in reply closes the screen. Tapping the sign-in button turns the current list
 * into a JSON body and sends it with the user id and course id.
 */
package com.example.dianmingtong;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.example.adapter.DianmingAdapter;
import com.example.bean.StudentInfo;
import com.example.entity.TeacherClassEntity;
import com.example.util.Constants;
import com.example.util.LoadingDialog;
import com.example.util.MediaCenter;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the students of one course and submits their sign-in status. Server replies arrive through
 * sendHandlerMessage: NOT_NETWORK, MSG_REQUEST_TIMEOUT and MSG_SEND_FALIURE are errors, TEACHER_GET_STU_LIST is the student list and QINGJIA_SUBMIT is the sign-in
 * result.
 */
public class DianmingActivity extends InstrumentedActivity implements View.OnClickListener {
	private TextView className;
	private DianmingAdapter adapter;
	private ListView student_listview;
	private Button title_left_btn, qiandao;
	/**
	 * Static and shared by every instance of this screen; showTips creates it only once and reuses
	 * it afterwards.
	 */
	private static TipsToast tipsToast;
	private LoadingDialog dialog;
	/**
	 * Static, so only the most recently created instance receives replies, and onDestroy of any
	 * instance sets it back to null.
	 */
	private static Handler mHandler;
	private TeacherClassEntity classEntity;
	/**
	 * Course position read from preferences. It is used both as an index into the cached class
	 * list and, in the list reply, as the value 1 that triggers a clear.
	 */
	private int pageNoClassToStu = 0;
	String courseName;
	int dmcourseId;
	Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏通知栏
		setContentView(R.layout.dianmingstudentlist);
		init();
		initHandler(); // 初始化 "mHandler"
		courseName = SharedPreferencemanager.getcourseName(getApplicationContext());
		dmcourseId = SharedPreferencemanager.getcoursedId(getApplicationContext());
		pageNoClassToStu = SharedPreferencemanager.getcoursePosition(getApplicationContext());
		// The stored course position must be a valid index into the cached teacher class list, or get throws.
		classEntity = MediaCenter.getIns().getTeacherClass().get(pageNoClassToStu);
		className.setText(courseName);
		// 开启dialog请求学生列表
		dialog = new LoadingDialog(DianmingActivity.this, "请求学生列表...");
		dialog.show();
		// Clear before requesting, so the TEACHER_GET_STU_LIST reply fills an empty list that the adapter below
		// displays.
		MediaCenter.getIns().clearStudentInfo();
		// The request is sent before the adapter exists. This works because the reply is queued to
		// the main thread and handled only after onCreate returns.
		MyRequest.getIns().reqDianmingStudent(dmcourseId);
		adapter = new DianmingAdapter(DianmingActivity.this, MediaCenter.getIns().getStudentInfo());
		student_listview.setAdapter(adapter);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// A no-argument Handler created in onCreate binds to the main looper. handleMessage
		// therefore runs on the UI thread, whichever thread calls sendHandlerMessage.
		mHandler = new Handler() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case Constants.MSG_STATUS.NOT_NETWORK: // 网络异常
					// Each error case closes whichever loading dialog is current, either the one
					// from onCreate or the one from the sign-in tap.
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
				case Constants.MSG_STATUS.TEACHER_GET_STU_LIST: // 返回 点名学生
					dialog.dismiss();
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");
						JSONObject jsonResult;
						System.out.println("resultStr-----------" + resultStr);
						// Code 0 means success; any other code shows the server's message and
						// leaves the list unchanged.
						if (code == 0) {
							// 清空集合
							if (pageNoClassToStu == 1)
								MediaCenter.getIns().clearStudentInfo();
							// With position 1 the list is cleared first, so a repeated reply
							// replaces it rather than duplicating it. With any other position,
							// items are appended after whatever the list already holds, which
							// onCreate emptied.
							jsonResult = jsonObject.getJSONObject("data");
							JSONArray jsonArray = jsonResult.getJSONArray("list");
							// A missing key in any item throws JSONException, which the catch
							// below swallows; items parsed before it stay in the list.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonItem = jsonArray.getJSONObject(i);
								StudentInfo info = new StudentInfo();
								info.setDmuserInfoBirthday(jsonItem.getString("dmuserInfoBirthday"));
								info.setDmuserInfoId(jsonItem.getInt("dmuserInfoId"));
								info.setDmuserInfoPhone(jsonItem.getString("dmuserInfoPhone"));
								info.setDmuserInfoName(jsonItem.getString("dmuserInfoName"));
								info.setDmuserInfoSex(jsonItem.getString("dmuserInfoSex"));
								info.setDmuserInfotouxiang(jsonItem.getString("dmuserInfotouxiang"));
								info.setNumweidao(jsonItem.getInt("numweidao"));
								// today's state 1-3 presets the status once, else present; taps change it
								info.setDmstatus(info.getNumweidao() >= 1 && info.getNumweidao() <= 3 ? info.getNumweidao() : 1);
								MediaCenter.getIns().addStudentInfo(info);
							}
							adapter.notifyDataSetChanged();
						} else {
							showTips(R.drawable.tips_warning, "" + jsonObject.getString("message"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even after an exception, so the adapter shows whatever was added before
					// the failure.
					adapter.notifyDataSetChanged();
					break;
				case Constants.MSG_STATUS.QINGJIA_SUBMIT: // 点名
					dialog.dismiss();
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");
						System.out.println("resultStr-----------" + resultStr);
						if (code == 0) {
							showTips(R.drawable.tips_smile, "签到成功");
							// On success, finish is delayed by 1500 ms on a separate thread after
							// the success tip. A non-zero code leaves the screen open, so the
							// statuses can be sent again.
							thread = new Thread(new Runnable() {
								@Override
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
							showTips(R.drawable.tips_warning, "" + jsonObject.getString("message"));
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
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		student_listview = (ListView) findViewById(R.id.student_listview);
		className = (TextView) findViewById(R.id.className);
		student_listview = (ListView) findViewById(R.id.student_listview);
		title_left_btn.setOnClickListener(this);
		qiandao = (Button) findViewById(R.id.qiandao);
		qiandao.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.qiandao: // 点击签到
			// Example: students 5 and 8 with statuses 1 and 3 give
			// {"qingjia":[{"dmuserInfoId":5,"dmstatus":1},{"dmuserInfoId":8,"dmstatus":3}]}.
			JSONArray jsonArray = new JSONArray();
			List<StudentInfo> studentInfos = MediaCenter.getIns().getStudentInfo();
			for (int i = 0; i < studentInfos.size(); i++) {
				StudentInfo info = studentInfos.get(i);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("dmuserInfoId", info.getDmuserInfoId());
					jsonObject.put("dmstatus", info.getDmstatus());
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			JSONObject jsonResult = new JSONObject();
			try {
				jsonResult.put("qingjia", jsonArray);
				System.out.println("qingjia---------" + jsonResult.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The body is built even for an empty list but is sent only when at least one student
			// exists; otherwise only a warning appears.
			if (studentInfos.size() != 0) {
				dialog = new LoadingDialog(DianmingActivity.this, "签到中...");
				dialog.show();
				// The course id here comes from the cached class entity, not from the dmcourseId
				// preference used to load the students.
				MyRequest.getIns().reqDianming(SharedPreferencemanager.getUserId(getApplicationContext()), classEntity.getDmcourseId(),
						jsonResult.toString());
			} else {
				showTips(R.drawable.tips_warning, "学生为空");
			}
			break;
		default:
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
			// obtainMessage takes a pooled Message with what and obj set. The cases above read obj
			// as the raw JSON reply string.
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * The toast is built once, from the application's base context, with the first text. Later
	 * calls reuse it and cancel it first only below API level 14. The icon and text are set after
	 * show, so the current call's values replace the earlier ones.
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

	/**
	 * Leaving the screen clears the shared student list and requests it again. The reply is
	 * handled by TEACHER_GET_STU_LIST. A pause that keeps the screen, such as the screen going off, keeps the
	 * marks not yet sent.
	 */
	@Override
	protected void onPause() {
		// 刷新页面
		if (isFinishing()) {
			MediaCenter.getIns().clearStudentInfo();
			MyRequest.getIns().reqDianmingStudent(dmcourseId);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mHandler = null; // 界面销毁后迟到的回复不再交给它
		super.onDestroy();
	}
}
