/*
 * Collects a class name and any number of account and name rows, then asks MyRequest to create the
 * class for the stored user id. Each tap on the add image inflates another row into layadd, and
 * the build button joins the filled rows into one comma-separated string. The reply comes back
 * through sendHandlerMessage; on code 0 the handler closes the old ClassActivity, opens a fresh
 * one and finishes this screen.
 */
package com.example.dianmingtong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.util.Constants;
import com.example.util.LoadingDialog;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;

import org.json.JSONObject;

public class CreateclassActivity extends Activity implements View.OnClickListener{

	View view;
	private LinearLayout layadd;
	private ImageView add;//添加学生
	private EditText etzhanghao, etname, edittext_banjiname;//账号  姓名  班级名
	private Button button_jianban, title_left_btn;//建班  返回
	private static TipsToast tipsToast;
	/**
	 * Static so the request layer can post the create-class reply through sendHandlerMessage; it
	 * points at the most recently created instance.
	 */
	private static Handler mHandler;
	/**
	 * Created only when a request is sent, and every handler case dismisses it.
	 */
	private LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                                   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.createclass);
		ClassActivity.ins=this;
		layadd=(LinearLayout) findViewById(R.id.layadd);
		add=(ImageView) findViewById(R.id.add);
		add.setOnClickListener(this);
		
		edittext_banjiname=(EditText) findViewById(R.id.edittext_banjiname);
		button_jianban=(Button) findViewById(R.id.button_jianban);
		title_left_btn=(Button) findViewById(R.id.title_left_btn);
		
		title_left_btn.setOnClickListener(this);
		button_jianban.setOnClickListener(this);
		initHandler();
	}
	
	@SuppressLint("HandlerLeak")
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
				case Constants.MSG_STATUS.JIANBAN_SUCCESS://创建班级结果
					dialog.dismiss();
					try {
						String resultStr = (String) msg.obj;
						// The reply is JSON with an int code. The broad catch also covers failures
						// in the success branch, such as ClassActivity.instance being null, and
						// this screen then stays open.
						JSONObject jsonObject=new JSONObject(resultStr);
						int code=jsonObject.getInt("code");
						System.out.println("resultStr-----------"+resultStr);
						if(code==0){
							// The old class list is closed only now, and a new ClassActivity reloads
							// the list, including the new class.
							ClassActivity.instance.finn();
							Intent intent=new Intent(CreateclassActivity.this, ClassActivity.class);
							startActivity(intent);
							finish();
						}else{
							showTips(R.drawable.tips_warning, ""+jsonObject.getString("message"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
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
			case R.id.add:
				// Inflated without a parent and appended to layadd; rejianban reads children from
				// index 1, so the first child of layadd is never treated as a row.
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.addstudentitem, null);
				layadd.addView(view);
				break;
			case R.id.button_jianban:
				// The class list stays open until JIANBAN_SUCCESS reports success and reopens it.
				rejianban();
				
			break;
		default:
			break;
		}
	}
	
	private void rejianban() {
		String users="";
		// A row is skipped when either field is blank after trimming, and filled rows are added
		// untrimmed as account,name. Example: rows (a1, Ann) and (a2, Bo) give a1,Ann,a2,Bo after
		// the trailing comma is removed below.
		for(int i=1; i<layadd.getChildCount(); i++) {
			View cView = layadd.getChildAt(i);
			etzhanghao = (EditText) cView.findViewById(R.id.etzhanghao);//账号
			etname = (EditText) cView.findViewById(R.id.etname);//姓名
			if(etzhanghao.getText().toString().trim().equals("")||etname.getText().toString().trim().equals("")){
			}else{
				users+=etzhanghao.getText().toString()+","+etname.getText().toString()+",";
			}
		}
		// With no filled rows, users stays empty and is sent as it is; otherwise the final comma
		// is cut off.
		if("".equals(users)){
			
		}else{
			users=users.substring(0, users.length()-1);
		}
		System.out.println("users------------"+users);
		
		// The class name is checked untrimmed, so only a completely empty field is refused; in
		// that case no dialog or request is started.
		if(edittext_banjiname.getText().toString().equals("")){
			showTips(R.drawable.tips_warning, "班级名不能为空");
		}else{
			dialog=new LoadingDialog(CreateclassActivity.this, "创建班级中...");
			dialog.show();
			// The result comes back later as JIANBAN_SUCCESS through sendHandlerMessage.
			MyRequest.getIns().dmrequestCreateclass(SharedPreferencemanager.getUserId(getApplicationContext()), edittext_banjiname.getText().toString(), users);
			System.out.println("执行了dmrequestCreateclass-------------");
			System.out.println("执行了edittext_banjiname.getText().toString()-------------"+edittext_banjiname.getText().toString());
		}
	}
	
	/**
	 * Shares its logic with the other screens: one static toast is created with the first message,
	 * cancelled before reuse below API level 14, and given the new icon and text on each call.
	 */
	private void showTips(final int iconResId, final String tips) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(this.getApplication().getBaseContext(), tips,Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);
	}

	public static void sendHandlerMessage(int what,Object object){
		if(mHandler!=null){
			Message msg=mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
}
