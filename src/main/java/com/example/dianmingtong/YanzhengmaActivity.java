/*
 * Registration step where the user enters a phone number, asks for an SMS verification code, and
 * is then sent on to another screen based on server replies. The next button strips whitespace and
 * checks that the number is not empty, then shows a confirmation dialog. Confirming sends the code
 * through the SMSCaptcha SDK and, on success, opens CaptchaActivity. Replies for registration,
 * code sending and phone checks arrive on a static Handler, which stores login data in shared
 * preferences and picks the next activity from reply fields. A Timer drives a one-second countdown
 * through the same handler, and an SMS content observer is registered in onCreate and removed in
 * onDestroy.
 */
package com.example.dianmingtong;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ems.SmsContent;
import com.example.util.Constants;
import com.example.util.MyHttpUtil;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;
import com.thinkland.sdk.sms.SMSCaptcha;
import com.thinkland.sdk.util.BaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class YanzhengmaActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	/**
	 * Set in onCreate so the registration reply branch can finish the screen through this static
	 * reference.
	 */
	public static YanzhengmaActivity instance = null;
	private EditText etPhoneNum;
	private TextView tvCountryNum, shijian, huoyanzhengma;
	private ImageView ivClear;
	private Button btn_next, zhuceback;

	private static Handler mHandler;
	private static TipsToast tipsToast;

	private SMSCaptcha captcha;
	/**
	 * Countdown seconds; each timer tick decrements it, and nothing in this class resets it.
	 */
	int count = 30;
	private Timer timer;
	private TimerTask timerTask;
	private SmsContent content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口风格全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.yanzhengmalay);
		instance = this;
		captcha = SMSCaptcha.getInstance();
		init();		
		initHandler();
		
		//获取数验证码
		content = new SmsContent(this,new Handler(), etPhoneNum);
        //注册内容观察者
        getContentResolver().registerContentObserver(Uri.parse("content://sms" +"/"), true, content);
	}
	
	
	private void init() {
		zhuceback = (Button) findViewById(R.id.zhuceback);
		btn_next = (Button) findViewById(R.id.btn_next);			
		ivClear = (ImageView) findViewById(R.id.iv_clear);
		tvCountryNum = (TextView) findViewById(R.id.tv_country_num);
		etPhoneNum = (EditText) findViewById(R.id.et_write_phone);
		shijian = (TextView) findViewById(R.id.shijian);
		huoyanzhengma = (TextView) findViewById(R.id.huoyanzhengma);
		// Pre-fills the saved number; the text watcher is attached further down, so the button and
		// clear icon are set by hand here to match a non-empty field.
		etPhoneNum.setText(SharedPreferencemanager.getzhuceshoujihao(getApplicationContext()));
		if (etPhoneNum.getText().length() > 0) {
		    btn_next.setEnabled(true);
		    ivClear.setVisibility(View.VISIBLE);
		    btn_next.setBackgroundResource(R.drawable.smssdk_btn_enable);
		}
		
		zhuceback.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		etPhoneNum.setOnClickListener(this);
		etPhoneNum.addTextChangedListener(this);
		ivClear.setOnClickListener(this);
	}

	//发送
	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) 
			{
			
				super.handleMessage(msg);
				switch (msg.what) {
				// Failure codes close the BaseActivity dialog and show an error tip.
				case Constants.MSG_STATUS.MSG_SEND_FALIURE:
					closeDialog();
					showTips(R.drawable.tips_error, "请求失败");
					break;
				case Constants.MSG_STATUS.MSG_REQUEST_TIMEOUT:
					closeDialog();
					showTips(R.drawable.tips_error, "请求超时");
					break;
				//都啥年代了还断网
				case Constants.MSG_STATUS.NOT_NETWORK:
					closeDialog();
					showTips(R.drawable.tips_error, "都啥年代了还断网");
					break;
					
				// Needs succ, message and code. When succ is true and code is 0, data.dmroot picks
				// role 1 or 2. Either role stores user id, role, type, avatar and name, marks the
				// user logged in and replaces this screen with MainActivity. A dmroot other than 1
				// or 2 does nothing, and a JSON error is only printed.
				case Constants.MSG_STATUS.ZHUCE_SUCCESS:
				{
					try {
						String result = (String) msg.obj;
						JSONObject jsonResult = new JSONObject(result);
						Boolean succ = jsonResult.getBoolean("succ");
						String message = jsonResult.getString("message");
						int code = jsonResult.getInt("code");			
						// 网络请求不成功
						System.out.println("result----------" + result);
						if (!succ) {
							showTips(R.drawable.tips_error, message);
						// 请求成功
						} else {
							if (code == 0) {
								JSONObject jsonItem = jsonResult.getJSONObject("data");
							
								if (jsonItem.getInt("dmroot") == 1) {	
									// 登录成功，将uid保存
									SharedPreferencemanager.setUserId(jsonItem.getInt("dmuserinfoId"), getApplicationContext());
									SharedPreferencemanager.setUserRoot(1, getApplicationContext());	
									SharedPreferencemanager.setdmtype(1, getApplicationContext());	
									SharedPreferencemanager.setdmuserInfotouxiang(jsonItem.getString("dmuserInfotouxiang"),getApplicationContext());
									SharedPreferencemanager.setdmUserinfoName(jsonItem.getString("dmuserInfoName"), getApplicationContext());
														
									SharedPreferencemanager.setIsLogin(true, getApplicationContext());				
									YanzhengmaActivity.instance.finish();
									Intent intent = new Intent();
									intent.setClass(YanzhengmaActivity.this,	MainActivity.class);
									YanzhengmaActivity.this.startActivity(intent);
									showTips(R.drawable.tips_smile, "注册成功");
									
									finish();
									
								} else if (jsonItem.getInt("dmroot") == 2) {
									// 登录成功，将uid保存
									SharedPreferencemanager.setUserId(jsonItem.getInt("dmuserinfoId"), getApplicationContext());
									SharedPreferencemanager.setUserRoot(2, getApplicationContext());
									SharedPreferencemanager.setdmtype(2, getApplicationContext());
									SharedPreferencemanager.setdmuserInfotouxiang(jsonItem.getString("dmuserInfotouxiang"),getApplicationContext());
									SharedPreferencemanager.setdmUserinfoName(jsonItem.getString("dmuserInfoName"), getApplicationContext());
									
									SharedPreferencemanager.setIsLogin(true, getApplicationContext());
									YanzhengmaActivity.instance.finish();
									Intent intent = new Intent();
									intent.setClass(YanzhengmaActivity.this,	MainActivity.class);
									YanzhengmaActivity.this.startActivity(intent);
									showTips(R.drawable.tips_smile, "注册成功");
									finish();
								}

								
							} else {
								showTips(R.drawable.tips_error, jsonResult.getString("message"));
							}
						}	 
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
					break;
					//发送验证码
				case Constants.MSG_STATUS.SENDEMS_SUCCESS:
				{

						try {
							closeDialog();
							String result = (String) msg.obj;
							JSONObject jsonResult = new JSONObject(result);
							String message = jsonResult.getString("message");
							int code = jsonResult.getInt("code");	
							System.out.println("jsonResult------------" + jsonResult);
							if (code == 0) {						
								String data = jsonResult.getString("data");
								JSONObject jsonData = new JSONObject(data);						
								String identifier = jsonData.getString("identifier");		
								SharedPreferencemanager.setidentifier(identifier, getApplicationContext());
								showTips(R.drawable.tips_smile, "发送成功");
								shijian.setVisibility(View.VISIBLE);
								startCount();
							}else {
								showTips(R.drawable.tips_error, jsonResult.getString("message"));
							}
						} catch (Exception e) {
						}
					
				}	
				
					break;
				// Tick posted by startCount while count is above zero; shows the current count in
				// brackets.
				case 1122:
					shijian.setText("(" + count + ")");
					break;
				// Posted once count reaches zero: stops the timer and makes the resend label
				// clickable again.
				case 2233:
					timer.cancel();
					huoyanzhengma.setText("重新获取");
					huoyanzhengma.setClickable(true);
					shijian.setVisibility(View.INVISIBLE);
					break;
					//检查手机号
				case Constants.MSG_STATUS.CHECKSHOUJI_SUCCESS:
				{
					try {
						String result = (String) msg.obj;
						JSONObject jsonResult = new JSONObject(result);
						String message = jsonResult.getString("message");
						System.out.println("jsonResult------------" + jsonResult);
						int code = jsonResult.getInt("code");		
						System.out.println("code************" + code);
						if (code == 0) {
							JSONObject jsonData = jsonResult.getJSONObject("data");
							System.out.println("jsonData------------" + jsonData);
							System.out.println("jsonData.getIntdmcode*****" + jsonData.getInt("dmcode"));
							if (jsonData.getInt("dmcode") == 1) {		
								//新用户跳确定身份
								try {								
									Intent intent = new Intent(YanzhengmaActivity.this, ShenfenChoiceActivity.class);
									startActivity(intent);
									finish();
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							} else if (jsonData.getInt("dmcode") == 2) {	
									Intent intent = new Intent();
									intent.setClass(YanzhengmaActivity.this,MainActivity.class);
									YanzhengmaActivity.this.startActivity(intent);								
									finish();	
												
							} else if (jsonData.getInt("dmcode") == 3 ) {
									//是否给姓名
									if (jsonData.getInt("dmroot") == 1) {
										Intent intent = new Intent(getApplicationContext(),TeacherAddNameActivity.class);
										startActivity(intent);	
										finish();
										
									}else {
										Intent intent = new Intent(getApplicationContext(),JiazhangAdNameActivity.class);
										startActivity(intent);	
										finish();
									}								
								}

						} else {
							closeDialog();
							showTips(R.drawable.tips_error, jsonResult.getString("message"));
						}
					} catch (Exception e) {
					
					}		
			}
				break;
			// Chains a phone check with the stored number and IMEI, tagged with
			// CHECKSHOUJI_SUCCESS.
			case Constants.MSG_STATUS.YANZHENGMAHAO_SUCCESS:
			//检查手机号
				jianchashoujihao();
				break;
			}
		}
	};
}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuceback:
			finish();
			break;
			//清空输入
		case R.id.iv_clear:
			etPhoneNum.getText().clear();
			break;
		case R.id.btn_next:
			// Removes all whitespace, so spaces typed by the user or in the pre-filled number
			// never reach the check.
			String phone = etPhoneNum.getText().toString().trim().replaceAll("\\s*", "");
			String code = tvCountryNum.getText().toString().trim();
			checkPhoneNum(phone, code);
			break;
		default:
			break;
		}

	}
	//检查手机号
	private void checkPhoneNum(String phone, String code) {
		// A leading plus is dropped so showDialog can add exactly one back; for example, +86
		// becomes 86 and is shown again as +86.
		if (code.startsWith("+")) {
			code = code.substring(1);
		}
		
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, R.string.smssdk_write_mobile_phone, Toast.LENGTH_SHORT).show();
			return;
		}
		
		showDialog(phone, code);
		
	}
	//显示弹框
	public void showDialog(final String phone, String code) {
		// Example: code 86 and phone 12345678901 give +86 123 4567 8901 in the confirmation text.
		String phoneNum = "+" + code + " " + splitPhoneNum(phone);
		String strContent = getResources().getString(R.string.smssdk_make_sure_mobile_detail)+ phoneNum;
		
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("上课点名").setIcon(R.drawable.logo).setCancelable(false)
			.setMessage(strContent)
			.setPositiveButton(R.string.smssdk_ok,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Log.e("verification phone ==>>", phone);
					// 跳转到验证码页面 
					showDialog(getResources().getString(R.string.smssdk_get_verification_code_content));
					captcha.sendCaptcha(phone, new BaseData.ResultCallBack() {
						@Override
						public void onResult(int errorCode, String reason, String result) {
							closeDialog();
							Log.v("RegisterActivity", "code:" + errorCode + ";reason:" + reason);
							if (errorCode == 0) {
								afterCaptchaRequested();
							}}

						   private void afterCaptchaRequested() {
						            // Re-reads the field instead of using the confirmed phone, so
						            // the extras hold whatever the field contains when the
						            // callback runs.
						            String phone = etPhoneNum.getText().toString().trim().replaceAll("\\s*", "");
						            String code = tvCountryNum.getText().toString().trim();				 
						            if (code.startsWith("+")) {
						                code = code.substring(1);					 
						            }
						            String formatedPhone = "+" + code + " " + splitPhoneNum(phone);				 
						            Intent intent = new Intent(YanzhengmaActivity.this, CaptchaActivity.class);
						            intent.putExtra("formatedPhone", formatedPhone);
						            intent.putExtra("phone", phone);
						            startActivity(intent);
						            finish();
						        }
					});
				}
            }).setNegativeButton(R.string.smssdk_cancel, new DialogInterface.OnClickListener() {				
				// Empty handler, so this button only dismisses the dialog.
				public void onClick(DialogInterface dialog, int which) {				
				}
			});
		android.app.AlertDialog dlg = builder.create();
		dlg.show();
	}
	//切割
	private String splitPhoneNum(String phone) {
		// Groups digits in fours from the right: reverse, insert a space every fifth position,
		// reverse back. len stays at the original length while each insert grows the string by
		// one. Example: 12345678901 reverses to 10987654321, spaces go in at 4 and 9 to give 1098
		// 7654 321, which reverses to 123 4567 8901.
		StringBuilder builder = new StringBuilder(phone);
		builder.reverse();
		for (int i = 4, len = builder.length(); i < len; i += 5) {
			builder.insert(i, ' ');
		}
		builder.reverse();
		return builder.toString();
	}
	
	//反请求验证码
	public void reqyanzhengmahao(String rand_code,String shoujihao){
		// Sends rand_code and shoujihao with action recheckyanzhengma, and gives MyHttpUtil
		// YANZHENGMAHAO_SUCCESS as the message code for the reply.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("rand_code", rand_code));
		param.add(new BasicNameValuePair("shoujihao", shoujihao));
		param.add(new BasicNameValuePair("action_flag", "recheckyanzhengma"));;
		MyHttpUtil.sendyanzhengmahaoRequest(param, "http://server.example/servlet/GogoServlet", Constants.MSG_STATUS.YANZHENGMAHAO_SUCCESS);
	}
	//需要反请求
	private  void jianchashoujihao(){
		// Uses values stored in preferences, not the current text field.
		reqyanzhengshoujihao(SharedPreferencemanager.getzhuceshoujihao(getApplicationContext()), 
				SharedPreferencemanager.getimei(getApplicationContext()));
	}
	//发验证码吗
	private void reyanzhengma() throws Exception {
		new Thread(new Runnable() {
            @Override
            public void run() {
            	Looper.prepare();
        		try {
					reqsendSms(SharedPreferencemanager.getzhuceshoujihao(getApplicationContext()));
				} catch (Exception e) {
					e.printStackTrace();
				}
        		
        	}
        }).start();
	}
	//检查手机号
	public void reqyanzhengshoujihao(String userName,String dmimei){
		// All three requests share one URL and differ in their action_flag value.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userName", userName));
		param.add(new BasicNameValuePair("dmimei", dmimei));
		param.add(new BasicNameValuePair("action_flag", "reqcheckshoujihao"));	
		MyHttpUtil.sendyanzhengshoujiRequest(param, "http://server.example/servlet/GogoServlet", Constants.MSG_STATUS.CHECKSHOUJI_SUCCESS);		
	}
	//发送验证码
	public void reqsendSms(String userName){
		// Asks the server to send the code; MyHttpUtil is given SENDEMS_SUCCESS as the reply's
		// message code.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userName", userName));
		param.add(new BasicNameValuePair("action_flag", "reqsendems"));	
		MyHttpUtil.sendsendemsRequest(param, "http://server.example/servlet/GogoServlet", Constants.MSG_STATUS.SENDEMS_SUCCESS);		
	}
	
	//接收  发送
	public static void sendHandlerMessage(int what, Object object) {
		// Posts to the current handler, which handles the message on its own thread; the message
		// is dropped if no activity has built the handler yet.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
	
	private void showTips(int iconResId, String tips) 
	{
			// Reuses one static toast: it is created once and cancelled first below API 14, and
			// icon and text are set after show, so the latest tip wins.
			if (tipsToast != null) {
				if (Build.VERSION.SDK_INT < 14) {
					tipsToast.cancel();
				}
			} else {
				tipsToast = TipsToast.makeText_2(getApplication().getBaseContext(),tips, Toast.LENGTH_SHORT);
			}
			tipsToast.show();
			tipsToast.setIcon(iconResId);
			tipsToast.setText(tips);
	}		
	
	
	private boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	public void startCount() {
		// Runs at once and then every 1000 ms on the timer thread, and only posts messages, so
		// views are changed on the handler's thread. Starting from 30 it posts 30 tick messages,
		// then the stop message on the 31st run.
		timer = new Timer();
		timerTask = new TimerTask() {

		public void run() {

			Message message = new Message();
			if (count > 0) {
				message.what = 1122;
				mHandler.sendMessage(message);
			} else {
				message.what = 2233;
				mHandler.sendMessage(message);
			}
			count--;
		}
	};	timer.schedule(timerTask, 0, 1000);
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the observer is removed when the activity is
		// destroyed.
		getContentResolver().unregisterContentObserver(content);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the next button enabled and the clear icon visible only while the field has text.
		if (s.length() > 0) {
			btn_next.setEnabled(true);
			ivClear.setVisibility(View.VISIBLE);
			btn_next.setBackgroundResource(R.drawable.smssdk_btn_enable);
		} else {
			btn_next.setEnabled(false);
			ivClear.setVisibility(View.GONE);
			btn_next.setBackgroundResource(R.drawable.smssdk_btn_disenable);
		}
	}


	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
}
