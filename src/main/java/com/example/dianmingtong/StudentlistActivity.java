/*
 * Shows the students of the current class, whose name, id and page position are read from
 * SharedPreferencemanager. onCreate clears MediaCenter's student list, builds the adapter over it
 * and requests the students; results come back as messages through the static sendHandlerMessage
 * into the handler. The handler fills the list, confirms and performs student deletion and then
 * reloads the list, dials a student's phone, reports failures, and after a class is dissolved
 * replaces the class list screen. The header buttons go back, add a student, edit the class or
 * dissolve it after confirmation.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import com.example.adapter.TeachergetStudentAdapter;
import com.example.bean.StudentInfo;
import com.example.util.Constants;
import com.example.util.DialogUtil;
import com.example.util.LoadingDialog;
import com.example.util.MediaCenter;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 学生列表界面
 */
public class StudentlistActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate so other screens can reach the live instance; it points at the most recently
	 * created one.
	 */
	public static  StudentlistActivity instance;
	private LoadingDialog dialog;
	private static TipsToast tipsToast;
	private TeachergetStudentAdapter adapter;
	private TextView className;
	private Button title_left_btn;
	private ListView student_listview;
	private Button updateClassBtn;
	private Button deleteClassBtn;
	private Button addStudentBtn;
	String classTitle;
	int dmcourseId;
	/**
	 * Read from the stored course position; when it equals 1, the handler clears the student list
	 * again before appending a reply.
	 */
	private int pageNoClassToStu = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.studentlist);
		instance=this;
		init();
		// The handler has to exist before the student request below, or its reply is dropped by
		// sendHandlerMessage.
		initHandler();

		classTitle = SharedPreferencemanager.getcourseName(getApplicationContext());
		dmcourseId =SharedPreferencemanager
				.getcoursedId(getApplicationContext());
		pageNoClassToStu = SharedPreferencemanager
				.getcoursePosition(getApplicationContext());
		System.out.println("a1----------"+classTitle);
		System.out.println("dmcourseId----------"+dmcourseId);
		System.out.println("pageNoClassToStu-------------"+pageNoClassToStu);
		className.setText(classTitle);
		dialog = new LoadingDialog(StudentlistActivity.this, "请求学生列表...");
		dialog.show();
		// The list is emptied before the request so the reply is not appended to an older class's
		// students.
		MediaCenter.getIns().clearStudentInfo();
		MyRequest.getIns().reqTeacherClassStudent(dmcourseId);
		System.out.println("执行了reqTeacherClassStudent--------------------");
		// The adapter is given what getStudentInfo returns, and the handler adds replies with
		// addStudentInfo before calling notifyDataSetChanged.
		adapter = new TeachergetStudentAdapter(StudentlistActivity.this,
				MediaCenter.getIns().getStudentInfo());
		student_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case Constants.MSG_STATUS.TEACHER_GET_STU_LIST:
					dialog.dismiss();
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");
						System.out.println("resultStr-----------" + resultStr);
						// Code 0 means success; any other code shows the server's "message" text
						// as a warning.
						if (code == 0) {
							if (pageNoClassToStu == 1) {
								MediaCenter.getIns().clearStudentInfo();
							}
							JSONObject jsonData = jsonObject
									.getJSONObject("data");

							JSONArray jsonArray = jsonData.getJSONArray("list");

							// Each item becomes one StudentInfo with six fields; a missing key
							// throws, so with five items and the third lacking a phone, only the
							// first two are added.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonItem = jsonArray
										.getJSONObject(i);
								StudentInfo info = new StudentInfo();
								info.setDmuserInfoBirthday(jsonItem
										.getString("dmuserInfoBirthday"));
								info.setDmuserInfoId(jsonItem
										.getInt("dmuserInfoId"));
								info.setDmuserInfoPhone(jsonItem
										.getString("dmuserInfoPhone"));
								info.setDmuserInfoName(jsonItem
										.getString("dmuserInfoName"));
								info.setDmuserInfoSex(jsonItem
										.getString("dmuserInfoSex"));
								info.setDmuserInfotouxiang(jsonItem
										.getString("dmuserInfotouxiang"));
								MediaCenter.getIns().addStudentInfo(info);
							}
							adapter.notifyDataSetChanged();
						} else {
							showTips(R.drawable.tips_warning, jsonObject
									.getString("message") + "");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after the catch as well, so the list redraws with whatever was added
					// before a failure.
					adapter.notifyDataSetChanged();
					break;
				case Constants.MSG_STATUS.DELETE_STUDENT:
					dialog.dismiss();
					// The message object is the StudentInfo chosen for deletion; nothing is
					// deleted until the user confirms.
					final StudentInfo sInfo=(StudentInfo) msg.obj;
					DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							StudentlistActivity.this.dialog = new LoadingDialog(StudentlistActivity.this,
									"删除中...");
							StudentlistActivity.this.dialog.show();
							// The course id is read fresh from preferences, together with the
							// chosen student's id.
							MyRequest.getIns().reqDelStudent(SharedPreferencemanager
									.getcoursedId(getApplicationContext()),sInfo.getDmuserInfoId());
						}
					};
					DialogUtil.showDialog(StudentlistActivity.this,
							"提示", "确定删除该学生吗？", sureListener, null);
					break;
				case Constants.MSG_STATUS.DEL_STUDENT_RESULT:
					dialog.dismiss();
					// After a deletion the whole list is cleared and requested again rather than
					// removing one row locally.
					dialog = new LoadingDialog(StudentlistActivity.this,
							"请求学生列表...");
					dialog.show();
					MediaCenter.getIns().clearStudentInfo();
					MyRequest.getIns().reqTeacherClassStudent(dmcourseId);
					break;
				// Each failure case closes the loading dialog first so the screen does not stay
				// blocked, then shows an error tip.
				case Constants.MSG_STATUS.MSG_SEND_FALIURE: {
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求失败");
					break;
				}
				case Constants.MSG_STATUS.NOT_NETWORK: {
					dialog.dismiss();
					showTips(R.drawable.tips_error, "都啥年代了还断网");
					break;
				}
				case Constants.MSG_STATUS.MSG_REQUEST_TIMEOUT: {
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求超时");
					break;
				}
				case Constants.MSG_STATUS.CALL_PHONE: {
					StudentInfo Info = (StudentInfo) msg.obj;
					// ACTION_DIAL opens the dialer with the student's number filled in; the user
					// still places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + Info.getDmuserInfoPhone());
					intent.setData(data);
					startActivity(intent);
					break;
				}
				// 24 follows a class deletion. It closes the old class list, opens a fresh
				// ClassActivity and closes this screen.
				case Constants.MSG_STATUS.DELETE_CLASS_RESULT:{
					dialog.dismiss();
					ClassActivity.instance.finn();
					Intent intent=new Intent(StudentlistActivity.this,ClassActivity.class);
					startActivity(intent);
					finish();
				}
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
		addStudentBtn = (Button) findViewById(R.id.addStudentBtn);
		addStudentBtn.setOnClickListener(this);
		updateClassBtn = (Button) findViewById(R.id.updateClassBtn);
		updateClassBtn.setOnClickListener(this);
		deleteClassBtn = (Button) findViewById(R.id.deleteClassBtn);
		deleteClassBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn: {
			finish();
		}
			break;
		case R.id.addStudentBtn: {
			Intent intent = new Intent(getApplicationContext(),
					AddStudentActivity.class);
			startActivity(intent);
		}
			break;

		case R.id.updateClassBtn: {
			Intent intent = new Intent(getApplicationContext(),
					XiugaibanjiActivity.class);
			startActivity(intent);
		}
			break;

		case R.id.deleteClassBtn: {
			DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The class list is closed and a new ClassActivity started on DELETE_CLASS_RESULT.
					StudentlistActivity.this.dialog = new LoadingDialog(StudentlistActivity.this,
							"解散班级中...");
					StudentlistActivity.this.dialog.show();
					// Dissolves the class whose id is stored in preferences.
					MyRequest.getIns().reqDelClass(SharedPreferencemanager
							.getcoursedId(getApplicationContext()));
				}
			};
			DialogUtil.showDialog(this, "提示",
					"确定进行“解散班级”操作？", sureListener, null);
	
		}
			break;

		}
	}

	private static Handler mHandler;

	/**
	 * Messages sent while no handler exists are dropped silently.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * One static toast is reused for all tips; it is created on the first call with that call's
	 * text. On API levels below 14 the previous toast is cancelled before showing again. The icon
	 * and text are set on every call, after show().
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

}
