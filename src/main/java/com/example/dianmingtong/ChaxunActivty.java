/*
 * Shows per-student attendance counts for the course chosen earlier, over a time window picked
 * from a spinner. The course name, id and list position come from SharedPreferencemanager, where
 * ClassActivity stores them when a class is tapped. Selecting a spinner entry clears MediaCenter's
 * student list and asks MyRequest for data. The request layer later calls sendHandlerMessage, and
 * the handler parses the JSON reply into StudentInfo objects, appends them to that shared list and
 * refreshes the adapter. Tapping a row opens XiangxiActivity for that student and closes this
 * screen.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.ChaxunAdapter;
import com.example.bean.StudentInfo;
import com.example.util.Constants;
import com.example.util.LoadingDialog;
import com.example.util.MediaCenter;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaxunActivty extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Labels for spinner positions 0 to 3, which onItemSelected turns into windows of 30, 90, 180
	 * and 365 days.
	 */
	private String[] arr={"一个月内签到情况","三个月内签到情况","半年内签到情况","一年内签到情况"};
	private Spinner spinner;
	/**
	 * Static, so one toast object is kept across instances of this screen; showTips creates it on
	 * first use and reuses it afterwards.
	 */
	private static TipsToast tipsToast;
	/**
	 * Static so the request layer can post results through sendHandlerMessage without holding the
	 * activity; set in initHandler and cleared in onDestroy.
	 */
	private static Handler mHandler;
	/**
	 * Replaced on each spinner selection; every handler case dismisses it, so a selection must
	 * have created it before any reply arrives.
	 */
	private LoadingDialog dialog;
	private int dmcourseId=0;
	/**
	 * ClassActivity stores arg2+1, so the first class in its list gives 1, the value the handler
	 * checks.
	 */
	private int pageNoClassToStu=0;//所选班级的位置+1
	private Button title_left_btn;
	private ChaxunAdapter chaxunAdapter;
	private ListView chaxun_listview;
	private TextView className;
	private String courseName;
	String courseTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	      WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.chaxunlay);
		// These three values reflect the last class tapped in ClassActivity's list.
		courseTitle= SharedPreferencemanager.getcourseName(getApplicationContext());
		dmcourseId=SharedPreferencemanager.getcoursedId(getApplicationContext());
		pageNoClassToStu=SharedPreferencemanager.getcoursePosition(getApplicationContext());
		System.out.println("pageNoClassToStu------------"+pageNoClassToStu);
		System.out.println("dmcourseId------------"+dmcourseId);
		spinner=(Spinner) findViewById(R.id.spinner1);
		chaxun_listview=(ListView) findViewById(R.id.chaxun_listview);
		title_left_btn=(Button) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		// The refresh in the CHAXUN_RESULT case only shows new rows if this adapter reads the list MediaCenter
		// keeps, because the handler appends to that list and never passes the adapter a new one.
		chaxunAdapter=new ChaxunAdapter(getApplicationContext(), MediaCenter.getIns().getStudentInfo());
		chaxun_listview.setAdapter(chaxunAdapter);
		chaxun_listview.setOnItemClickListener(this);
		className=(TextView) findViewById(R.id.className);
		className.setText(courseTitle);
		// The spinner reports its initial selection, position 0, after layout, which starts the
		// one-month request without any user action; the handler is built first so that reply has
		// somewhere to go.
		initHandler();
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ChaxunActivty.this,R.layout.xialaliebiaoitem,arr);
		spinner.setAdapter(arrayAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				System.out.println("position--------------"+arg2);
				// Each branch shows a new loading dialog, clears the shared list so old rows
				// disappear at the next refresh, then sends the request; for example position 1
				// sends 1, 90 and the course id.
				if(arg2==0){
					//代表一个月内的出勤情况
					dialog=new LoadingDialog(ChaxunActivty.this, "发送请求中...");
					dialog.show();
					MediaCenter.getIns().clearStudentInfo();
					MyRequest.getIns().reqChaxunlist(arg2,30,dmcourseId);
				}else if(arg2==1){
					//代表三个月内的出勤情况
					dialog=new LoadingDialog(ChaxunActivty.this, "发送请求中...");
					dialog.show();
					MediaCenter.getIns().clearStudentInfo();
					MyRequest.getIns().reqChaxunlist(arg2,90,dmcourseId);
				}else if(arg2==2){
					//代表半年内的出勤情况
					dialog=new LoadingDialog(ChaxunActivty.this, "发送请求中...");
					dialog.show();
					MediaCenter.getIns().clearStudentInfo();
					// These two branches pass 0 as the first argument instead of the position.
					MyRequest.getIns().reqChaxunlist(0, 180, dmcourseId);
				}else if(arg2==3){
					//代表一年内的出勤情况
					dialog=new LoadingDialog(ChaxunActivty.this, "发送请求中...");
					dialog.show();
					MediaCenter.getIns().clearStudentInfo();
					MyRequest.getIns().reqChaxunlist(0, 365, dmcourseId);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	/**
	 * Builds the main-thread handler for request results. Every case dismisses the dialog first;
	 * the three failure cases only show a tip, and CHAXUN_RESULT parses the reply.
	 */
	private void initHandler() {
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case Constants.MSG_STATUS.MSG_REQUEST_TIMEOUT://http请求超时
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求超时");
					break;
				case Constants.MSG_STATUS.MSG_SEND_FALIURE://http请求异常
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求失败");
					break;
				case Constants.MSG_STATUS.NOT_NETWORK://网络不可用
					dialog.dismiss();
					showTips(R.drawable.tips_error, "都啥年代了还断网");
					break;
				case Constants.MSG_STATUS.CHAXUN_RESULT:
					dialog.dismiss();
					System.out.println("执行了CHAXUN_RESULT----------------");
					String resultStr;
					try {
						// The reply is a JSON string with an int code; 0 means rows under
						// data.list, and any other code shows the server's message field as a
						// warning.
						resultStr = (String) msg.obj;
						System.out.println("resultStr--------------"+resultStr);
						JSONObject jsonObject=new JSONObject(resultStr);
						int code=jsonObject.getInt("code");
						System.out.println("resultStr-----------"+resultStr);
						if(code==0){
							// When the stored position is 1, the first class in ClassActivity's
							// list, the list is cleared again here, even though the spinner branch
							// already cleared it.
							if(pageNoClassToStu==1){
								MediaCenter.getIns().clearStudentInfo();
						}
						JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("list");
						// A missing key or wrong type in any item throws JSONException; rows added
						// before it stay in the list, the adapter is not refreshed and no tip is
						// shown.
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonItem=jsonArray.getJSONObject(i);
							StudentInfo info=new StudentInfo();
							info.setDmuserInfoBirthday(jsonItem.getString("dmuserInfoBirthday"));
							info.setDmuserInfoId(jsonItem.getInt("dmuserInfoId"));
							info.setDmuserInfoPhone(jsonItem.getString("dmuserInfoPhone"));
							info.setDmuserInfoName(jsonItem.getString("dmuserInfoName"));
							info.setDmuserInfoSex(jsonItem.getString("dmuserInfoSex"));
							info.setDmuserInfotouxiang(jsonItem.getString("dmuserInfotouxiang"));
							System.out.println("numyidao----------"+jsonItem.getInt("numyidao"));
							System.out.println("numweidao----------"+jsonItem.getInt("numweidao"));
							System.out.println("numqingjia----------"+jsonItem.getInt("numqingjia"));
							info.setNumyidao(jsonItem.getInt("numyidao"));
							info.setNumweidao(jsonItem.getInt("numweidao"));
							info.setNumqingjia(jsonItem.getInt("numqingjia"));
							MediaCenter.getIns().addStudentInfo(info);
						}
						chaxunAdapter.notifyDataSetChanged();
						}else{
							showTips(R.drawable.tips_warning, ""+jsonObject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				}
				
			}
		};
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Clearing before super means sendHandlerMessage drops replies from here on; messages
		// already queued still run.
		mHandler = null; // 界面销毁后迟到的回复不再交给它
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left_btn:
			finish();
			break;
		}
	}
	/**
	 * Entry point for the request layer. It does nothing until initHandler has run or once that
	 * screen is destroyed, else reaches whichever instance last created the handler. sendMessage
	 * always queues, so handling happens later on the main thread.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		if(mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * Reuses the static toast: below API level 14 the previous one is cancelled first, otherwise
	 * it is simply shown again. Icon and text are set on every call because the toast is created
	 * only once, with the first message.
	 */
	private void showTips(final int iconResId, final String tips) {
		if(tipsToast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(this
					.getApplication().getBaseContext(), tips,
					Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		//跳至最详情
		int userId=MediaCenter.getIns().getStudentInfo().get(arg2).getDmuserInfoId();
		String str=String.valueOf(userId);
		Intent in=new Intent();
		in.putExtra("usertinfoId", str);
		in.setClass(getApplicationContext(), XiangxiActivity.class);
		startActivity(in);
		finish();
	}
}
