/*
 * Lists the current user's classes and sends a leave request for a tapped class once the user
 * confirms. onCreate installs the static handler, clears MediaCenter's class list, requests it
 * under a loading dialog and binds an adapter; replies come back through sendHandlerMessage. A tap
 * stores the class's name, one-based position and id in preferences before asking for
 * confirmation. A successful leave reply closes the activity after a short delay.
 */
package com.example.dianmingtong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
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

import com.example.adapter.JiazhangqingjiaAdapter;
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

public class QingjiaClassActivity extends Activity implements View.OnClickListener{
    private Button title_left_btn;
    private LoadingDialog dialog;
    private ListView listview;
    /**
     * Static, so one toast is shared by every instance; showTips creates it on first use.
     */
    private static TipsToast tipsToast;
	private JiazhangqingjiaAdapter classAdapter;
	private TextView teacher_stu_list;
	private String courseName;
	/**
	 * Set on each tap and read when the confirm button is pressed, so the leave request uses the
	 * class tapped last.
	 */
	private int dmcourseId=0;
	static CreateclassActivity ins;
	/**
	 * Holds the thread that waits and then finishes the activity after a successful leave request.
	 */
	Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/**
         * 设置为全屏
         */
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.jiazhangclass);
		listview = (ListView) this.findViewById(R.id.listview);
		// initHandler runs before the class list request is sent, so the reply finds a handler to
		// post to.
		initHandler();
		init();
		dialog = new LoadingDialog(QingjiaClassActivity.this, "请求班级列表...");
		dialog.show();
		// Clearing before the request keeps the reply from being appended to classes left from an
		// earlier screen.
		MediaCenter.getIns().clearTeacherClass();
		MyRequest.getIns().reqdmjiazhangqingjiaGetClass(
				SharedPreferencemanager.getUserId(getApplicationContext()));
		classAdapter = new JiazhangqingjiaAdapter(QingjiaClassActivity.this,
				MediaCenter.getIns().getTeacherClass());
		listview.setAdapter(classAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				courseName = MediaCenter.getIns().getTeacherClass().get(arg2)
						.getCourseName();
				SharedPreferencemanager.setcourseName(courseName,getApplicationContext());
				dmcourseId = MediaCenter.getIns().getTeacherClass().get(arg2).getDmcourseId();
				System.out.println("dmcourseId--------------" + dmcourseId);
				// arg2 is zero-based, so the saved position is one-based: tapping the third row
				// (arg2 2) saves 3.
				SharedPreferencemanager.setcoursePosition(arg2 + 1,
						getApplicationContext());
				SharedPreferencemanager.setcoursedId(dmcourseId,
						getApplicationContext());
				// 提示
				DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// This replaces the dialog field, so the dismiss in the QINGJIA_SUCCESS case closes this
						// dialog.
						dialog = new LoadingDialog(QingjiaClassActivity.this,
								"请假中...");
						dialog.show();
						 MyRequest.getIns().reqQingjia(SharedPreferencemanager.getUserId(getApplicationContext()),
								 dmcourseId);
					}
				};
				// The request is sent only from sureListener, so nothing reaches the server until
				// the user confirms.
				DialogUtil.showDialog(QingjiaClassActivity.this, "提示", "确定要请假吗？",
						sureListener, null);
			}
		});

	}

	private void init() {
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		teacher_stu_list = (TextView) findViewById(R.id.teacher_stu_list);
		teacher_stu_list.setText("我要请假");
		title_left_btn.setOnClickListener(this);
	}
	
	private static Handler mHandler;

	@SuppressLint("HandlerLeak")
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
				case Constants.MSG_STATUS.MSG_REQUEST_TIMEOUT:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求超时");
					break;
				case Constants.MSG_STATUS.MSG_SEND_FALIURE:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求失败");
					break;
				// Each list element yields one TeacherClassEntity from its dmcourseId and
				// dmcourseName, appended to MediaCenter's class list, from which the adapter was
				// built.
				case Constants.MSG_STATUS.JIAZHANG_GET_CLASSLIST_STATUS: // 班级列表
					dialog.dismiss();
					System.out.println("执行了JIAZHANG_GET_CLASSLIST_STATUS----------------");
					// Only JSONException is caught. Entities added before a malformed element
					// stay, and the adapter is still notified after the try.
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");
						
						if (code == 0) {
							JSONObject data1 = jsonObject.getJSONObject("data");
							JSONArray jsonArray = data1.getJSONArray("list");
							     System.out.println("jsonArray-------------"
											+ jsonArray);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject arrays = jsonArray.getJSONObject(i);
								TeacherClassEntity entity = new TeacherClassEntity();
								entity.setDmcourseId(arrays
										.getInt("dmcourseId"));
								entity.setCourseName(arrays
										.getString("dmcourseName"));
							
								MediaCenter.getIns().addTeacherClass(entity);
							}
							
						} else {
							showTips(R.drawable.tips_warning,
									jsonObject.getString("message") + "");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					classAdapter.notifyDataSetChanged();
					break;
				// Reloads the list: closes the current dialog, shows a new one, clears
				// MediaCenter's classes and repeats the request, whose reply arrives as
				// JIAZHANG_GET_CLASSLIST_STATUS and refreshes the adapter.
				case Constants.MSG_STATUS.TUIBAN_RESULT: // 重新请求班级列表
					dialog.dismiss();
					dialog = new LoadingDialog(QingjiaClassActivity.this,
							"请求班级列表...");
					dialog.show();
					MediaCenter.getIns().clearTeacherClass();
					MyRequest.getIns().reqdmjiazhangqingjiaGetClass(
							SharedPreferencemanager
									.getUserId(getApplicationContext()));
					break;
				case Constants.MSG_STATUS.QINGJIA_SUCCESS: // 请假结果
					dialog.dismiss();
					System.out.println("执行了QINGJIA_SUCCESS----------------");
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");
						if (code == 0) {
							showTips(R.drawable.tips_smile, "请假成功！");
							       // The 1500 ms wait runs on a separate thread so the UI thread
							       // is not blocked and the success tip shows before finish; if
							       // the thread is interrupted, the stack trace is printed and
							       // finish is skipped.
							       thread  = new Thread(new Runnable() {
	      							
	      							@Override
			      					public void run() {
	      								try {
			      					Thread.sleep(1500);
	      						    finish();
	      						} catch (InterruptedException e) {
			      					e.printStackTrace();
			      				}
	      			       }});
						       thread.start();
						}else {
							showTips(R.drawable.tips_warning,
							jsonObject.getString("message") + "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};

	}

	@Override
	public void onClick(View v) {
		// Only the title's back button is registered with this listener, in init; it closes the
		// activity.
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}

	}
	 
	/**
	 * Static entry point for replies: queues onto the handler of the instance that ran initHandler
	 * last, and drops the message when no instance has.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}

	@SuppressWarnings("deprecation")
	private void showTips(int iconResId, String tips) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(QingjiaClassActivity.this
					.getApplication().getBaseContext(), tips, 0);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);
	}
}
