/*
 * Lists the teacher's classes and leads to the screens for one class. onCreate clears
 * MediaCenter's class list, requests the classes for the stored user id and binds an adapter over
 * that list, which the handler fills from the JSON reply. Tapping a class saves its name, id and
 * position for StudentlistActivity and later screens. The right title button opens
 * CreateclassActivity, which closes this screen through the static instance field once a class is
 * created.
 */
package com.example.dianmingtong;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.MyclassAdapter;
import com.example.entity.TeacherClassEntity;
import com.example.util.Constants;
import com.example.util.LoadingDialog;
import com.example.util.MediaCenter;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassActivity extends Activity implements View.OnClickListener{

	private String courseName;
	/**
	 * Static handle through which CreateclassActivity closes this list once a class is created.
	 */
	public static ClassActivity instance=null;
	static CreateclassActivity ins=null;
	private static TipsToast tipsToast;
	/**
	 * Static so the request layer can post to the most recently created instance through
	 * sendHandlerMessage.
	 */
	private static Handler mHandler;
	private ListView listview;
	private MyclassAdapter classAdapter;
	private LoadingDialog dialog;
	private TextView teacher_stu_list;
	private int dmcourseId=0;
	private Button title_left_btn,title_right_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                                   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.wodebanji);
		// Set before anything else so CreateclassActivity can reach this screen.
		instance=this;
		// The handler exists before the request is sent; binding the adapter afterwards still
		// works because the reply is handled later on the main thread, after onCreate returns.
		initHandler();
		init();
		//发送请求
		dialog=new LoadingDialog(ClassActivity.this, "请求班级列表...");
		dialog.show();
		// Clearing first stops a second visit from showing each class twice, since the handler
		// only appends.
		MediaCenter.getIns().clearTeacherClass();
		MyRequest.getIns().reqdmteacherGetClass(SharedPreferencemanager.getUserId(getApplicationContext()));
        
		classAdapter=new MyclassAdapter(ClassActivity.this, MediaCenter.getIns().getTeacherClass());
		listview=(ListView) findViewById(R.id.listview);
		listview.setAdapter(classAdapter);
		classAdapter.notifyDataSetChanged();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				courseName=MediaCenter.getIns().getTeacherClass().get(arg2).getCourseName();
				dmcourseId=MediaCenter.getIns().getTeacherClass().get(arg2).getDmcourseId();
				System.out.println("dmcourseId--------------"+dmcourseId);
				SharedPreferencemanager.setcourseName(courseName, getApplicationContext());
				// The position is stored one-based; ChaxunActivty treats the value 1, the first
				// class, specially.
				SharedPreferencemanager.setcoursePosition(arg2+1, getApplicationContext());
				SharedPreferencemanager.setcoursedId(dmcourseId, getApplicationContext());
		    	Intent intent=new Intent();
		    	intent.setClass(getApplicationContext(), StudentlistActivity.class);
				startActivity(intent);
			}
			
		});
	}
	private void init() {
		title_left_btn=(Button) findViewById(R.id.title_left_btn);
		title_right_btn=(Button) findViewById(R.id.title_right_btn);
		teacher_stu_list=(TextView) findViewById(R.id.teacher_stu_list);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
	}
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every case dismisses the dialog that onCreate shows before sending its request.
				// CHAXUN and DIANMING only dismiss it and open ChaxunActivty or DianmingActivity.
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
				case Constants.MSG_STATUS.TEACHER_GET_CLASSLIST_STATUS:
					dialog.dismiss();
					System.out.println("执行了TEACHER_GET_CLASSLIST_STATUS----------------");
					String resultStr;
					try {
						resultStr = (String) msg.obj;
						JSONObject jsonObject=new JSONObject(resultStr);
						int code=jsonObject.getInt("code");
						if(code==0){
							// Each item becomes one TeacherClassEntity built from dmcourseId and
							// dmcourseName; a missing key throws and stops the loop, keeping the
							// entries added before it.
							JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("list");
							System.out.println("jsonArray-------------"+jsonArray);
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonItem=jsonArray.getJSONObject(i);
								TeacherClassEntity entity=new TeacherClassEntity();
								entity.setDmcourseId(jsonItem.getInt("dmcourseId"));
								entity.setCourseName(jsonItem.getString("dmcourseName"));
								MediaCenter.getIns().addTeacherClass(entity);
							}
							classAdapter.notifyDataSetChanged();
	
						}else{
							showTips(R.drawable.tips_warning, ""+jsonObject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after the try as well, so the list is redrawn even when parsing failed
					// partway.
					classAdapter.notifyDataSetChanged();
					break;
				case Constants.MSG_STATUS.CHAXUN://请求查询数据
					dialog.dismiss();
					Intent intentdian=new Intent(getApplicationContext(),ChaxunActivty.class);
					startActivity(intentdian);
					break;
				case Constants.MSG_STATUS.DIANMING://请求点名数据
					dialog.dismiss();
					Intent intent=new Intent(getApplicationContext(),DianmingActivity.class);
					startActivity(intent);
					break;
				}
			}
			
		};
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_right_btn://新建班级
			Intent intent=new Intent(getApplicationContext(), CreateclassActivity.class);
			startActivity(intent);
			break;
		case R.id.title_left_btn://返回
			finish();
			break;
		}
	}
	public static void sendHandlerMessage(int what, Object object) {
		if(mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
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
	/**
	 * Public wrapper so CreateclassActivity can close this screen through the static instance
	 * field.
	 */
	public void finn(){
		finish();
	}

}
