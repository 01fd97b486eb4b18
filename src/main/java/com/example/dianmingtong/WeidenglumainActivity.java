/*
 * Full-screen activity that sends share-text, tips and ad requests through MyRequest, then waits
 * for their replies on a static Handler that other code reaches through sendHandlerMessage. Each
 * reply arrives as a JSON string in msg.obj. The share reply is saved with SharedPreferencemanager
 * and passed to UMShare, and the tips reply is kept in the tips field. The ad list is loaded into
 * MediaCenter before ggPager.refresh() redraws the pager. Entry tiles ask the user to log in, open
 * the feedback screen, show the tips text or open sharing, and the share and tips requests are
 * sent again on resume, with tips also sent on pause.
 */
package com.example.dianmingtong;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.example.entity.GuangGaoEntity;
import com.example.util.AsyncBitmapLoaderForNomal;
import com.example.util.Constants;
import com.example.util.DeviceUtil;
import com.example.util.DialogUtil;
import com.example.util.LoadingDialog;
import com.example.util.MediaCenter;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;
import com.example.util.UMShare;
import com.example.view.GuangGaoViewPager;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未登录状态下的首页
 * 
 * 顶部为广告位，标题栏右侧按钮可拨打热线电话
 * 点击需要登录的入口时提示用户去登录
 */
public class WeidenglumainActivity extends InstrumentedActivity implements View.OnClickListener {
	
	/** ----------------UI----------------- */
	private Button title_right_btn;//拨打热线电话
	
	private LinearLayout l1;//首页入口  提示登录
	private LinearLayout l2;//首页入口  显示提示信息
	private LinearLayout l3;//首页入口  显示提示信息
	private LinearLayout l4;//首页入口  显示提示信息
	private LinearLayout l5;//首页入口  意见反馈
	private LinearLayout l6;//首页入口  提示登录
	private LinearLayout l7;//首页入口  分享给朋友
	
	
	/** ----------------DATA----------------- */
	private AsyncBitmapLoaderForNomal loader;// 图片下载类
	private GuangGaoViewPager ggPager;
	private LoadingDialog dialog;
	String tips;//点击入口时显示的提示信息
	int id=0;
	/**
	 * textqian, texthou and url are set only from a successful share-title reply; the l7 tile
	 * opens sharing only after textqian holds a non-empty string.
	 */
	String textqian;
	String texthou;
	String url;
	public static boolean isForeground = false;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	
	
	/** ----------------TOOLS----------------- */
	private static Handler mHandler; 	//接收手机返回码路由转换器
	/**
	 * Static, so one toast is created on the first showTips call and then reused, including by
	 * later instances of this activity.
	 */
	private static TipsToast tipsToast; //Toast信息提示框
	/**
	 * Back-press exit flag, set by onKeyDown and cleared by a TimerTask scheduled on timer.
	 */
	private static Boolean isQuit = false;
	/**
	 * One timer serves every Back press, and it is cancelled in onDestroy.
	 */
	Timer timer = new Timer();
	private CallbackConfig.ICallbackListener callbackListener;
	
	

	/**
	 * 主要在根据是否连接网络 来做访问服务器接口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.weidenglumain);
		
		// init() has to run first because the disconnected branch below calls ggPager.refresh()
		// straight away.
		init();
		// initHandler() assigns the static mHandler; until then sendHandlerMessage drops anything
		// posted to it.
		initHandler();
		//访问接口（服务器端 同步ShareTile  用来获取分享资料，客户端根据这些资料来做分享·）
		  MyRequest.getIns().reqShareTile(1);
		//访问接口（服务器端 同步tips  获取入口点击时显示的提示信息）
          MyRequest.getIns().reqtips(0);
		//此处注意 控制显示log与否处理
          Log.LOG=true;
		
		//广告位获取  根据网络状态
		if (DeviceUtil.isNetworkConnected(getApplicationContext())) {//connected
			// The dialog only exists on the connected path; the GUANG_GAO_STATUSWEI case and the error cases dismiss it.
			dialog = new LoadingDialog(this, "发送请求中...");
	        dialog.show();
			MyRequest.getIns().reqGuangGaowei(-1);
		}else {//disconnected
			// Offline, the pager is refreshed without sending a new ad request.
			ggPager.refresh();
		}

	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// The Handler is created on the UI thread in onCreate, so handleMessage runs there and can
		// work with dialogs and views directly.
		mHandler = new Handler() {//接受网络连接返回码的方法
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 6, 9 and 10 close the loading dialog of the ad request and show the tips written
				// below; nothing is retried.
				case Constants.MSG_STATUS.NOT_NETWORK:
					if (dialog != null) {
						dialog.dismiss();
					}
					showTips(R.drawable.tips_error, "都啥年代了还断网");
					break;
				case Constants.MSG_STATUS.MSG_REQUEST_TIMEOUT:
					if (dialog != null) {
						dialog.dismiss();
					}
					showTips(R.drawable.tips_error, "请求超时");
					break;
				case Constants.MSG_STATUS.MSG_SEND_FALIURE:
					if (dialog != null) {
						dialog.dismiss();
					}
					showTips(R.drawable.tips_error, "请求失败");
					break;
				//获取首页广告位置信息
			case Constants.MSG_STATUS.GUANG_GAO_STATUSWEI://客户端首页图片广告位信息
				dialog.dismiss();
				analyAd(msg);
				break;
				// Share-title reply: with code 0, the three strings under data are stored in
				// preferences and handed to UMShare.initShare. Any other code shows the server's
				// message field. A body that fails to parse is only logged by the catch.
				case Constants.MSG_STATUS.GET_SHARE_TITLE_RESULT:
					 try {
				        	String jsonStr=(String) msg.obj;
							JSONObject jsonObject=new JSONObject(jsonStr);
							int code=jsonObject.getInt("code");
							System.out.println("jsonObject-----------"+jsonObject);

				        	switch (code) {
							case 0://请求成功
								JSONObject jsondata=jsonObject.getJSONObject("data");
								textqian=jsondata.getString("textqian");
								texthou=jsondata.getString("texthou");
								url=jsondata.getString("url");
								SharedPreferencemanager.settextqian(textqian, WeidenglumainActivity.this);
								SharedPreferencemanager.settexthou(texthou, WeidenglumainActivity.this);
								SharedPreferencemanager.setshareurl(url, WeidenglumainActivity.this);
								UMShare.initShare(textqian, texthou, texthou, WeidenglumainActivity.this, url);
								break;
							default:
								showTips(R.drawable.tips_warning, "" + jsonObject.getString("message"));
								break;
							}
				        	
				        	
						} catch (JSONException e) {
							e.printStackTrace();
						}
					break;
				// Tips reply: with code 0, data.content becomes the tips text, and an empty value
				// is replaced with a fixed customer-service line. The tips field stays null until
				// the first successful reply.
				case Constants.MSG_STATUS.TIPS_RESULT:
					 try {
				        	String jsonStr=(String) msg.obj;
							JSONObject jsonObject=new JSONObject(jsonStr);
							int code=jsonObject.getInt("code");
							System.out.println("jsonObject-----------"+jsonObject);
				        	switch (code) {
							case 0://请求成功
								JSONObject jsondata=jsonObject.getJSONObject("data");
								tips=jsondata.getString("content");
								System.out.println("tips--------------"+tips);
								if(tips.equals("")){
									tips="请联系示例客服000-00000000";
								}
								break;
							default:
								 showTips(R.drawable.tips_warning, "" + jsonObject.getString("message"));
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
	//广告位解析
	public void analyAd(Message msg) {
		try {
			String jsonStr = (String) msg.obj;
			JSONObject jsonResult = new JSONObject(jsonStr);
			System.out.println("jsonResult-------------" + jsonResult);
			Boolean success = jsonResult.getBoolean("succ");
			if (success) {
				MediaCenter.getIns().clearGuangaoMap();
				JSONArray jsondata=jsonResult.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i <jsondata.length(); i++) {
					JSONObject jsonO = jsondata.getJSONObject(i);
					GuangGaoEntity entity = new GuangGaoEntity();
					entity.setImgId(-1);//此处id=－1  表示未登录状态下的广告
					entity.setImgUrl(jsonO.getString("url"));
					MediaCenter.getIns().setGuanggaoMap(entity);
				}
				ggPager.refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Looks up the pager, the seven entry tiles and the title button, and routes all their clicks
	 * to this activity's onClick; the bitmap loader is created only when it is still null.
	 */
	private void init() {
		ggPager = (GuangGaoViewPager) findViewById(R.id.guanggaoVPager);
		l1=(LinearLayout)findViewById(R.id.l1);
		l2=(LinearLayout)findViewById(R.id.l2);
		l3=(LinearLayout)findViewById(R.id.l3);
		l4=(LinearLayout)findViewById(R.id.l4);
		l5=(LinearLayout)findViewById(R.id.l5);
		l6=(LinearLayout)findViewById(R.id.l6);
		l7=(LinearLayout)findViewById(R.id.l7);
		title_right_btn = (Button) findViewById(R.id.title_right_btn);
		title_right_btn.setOnClickListener(this);
		if (loader == null) {
			loader = new AsyncBitmapLoaderForNomal();

		}
		
		
		l1.setOnClickListener(this);
		l2.setOnClickListener(this);
		l3.setOnClickListener(this);
		l4.setOnClickListener(this);
		l5.setOnClickListener(this);
		l6.setOnClickListener(this);
		l7.setOnClickListener(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Sends another tips request every time the activity is paused.
		MyRequest.getIns().reqtips(0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_btn:
			// ACTION_DIAL opens the dialer with the number filled in; the user still places the
			// call.
			Intent iPhone =new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + "000-00000000");
			iPhone.setData(data);
			startActivity(iPhone);
			break;
		// l1 and l6 show the same login prompt. Confirming opens XinloginActivity and finishes
		// this screen, and the negative listener is null.
		case R.id.l1:
			DialogInterface.OnClickListener sureListener1 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent(getApplicationContext(), XinloginActivity.class);
					startActivity(intent);
					finish();

				}
			};

				DialogUtil.showDialog(this, "提示", "您还未登录，快去登录吧！",sureListener1, null);
			break;
		case R.id.l6:
			DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent(getApplicationContext(), XinloginActivity.class);
					startActivity(intent);
					finish();

				}
			};
			DialogUtil.showDialog(this, "提示", "您还未登录，快去登录吧！",sureListener, null);
			break;
		// Opens WeidengluYijianActivity without finishing this one, so Back returns here.
		case R.id.l5:
			Intent intent2 = new Intent(getApplicationContext(), WeidengluYijianActivity.class);
			startActivity(intent2);
			break;
		// l2, l3 and l4 all show the current server tips text.
		case R.id.l2:
				showTips(R.drawable.tips_smile, tips);
			break;	
		case R.id.l3:
				showTips(R.drawable.tips_smile, tips);
			break;
		case R.id.l4:
				showTips(R.drawable.tips_smile, tips);
			break;
		case R.id.l7:
			// Before a share-title reply has set textqian, a tap does nothing; sharing opens only
			// once it is non-empty.
			try {
				if(textqian==null || textqian.equals("")){
					
				}else{
					UMShare.openShare(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops a pending isQuit reset from running after the activity is
		// gone.
		timer.cancel();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate on first start, so the share and tips requests are each sent
		// twice at launch.
		MyRequest.getIns().reqShareTile(1);
          MyRequest.getIns().reqtips(0);
	}
	
	/**
	 * Static entry point for delivering results: wraps what and object into a Message and posts it
	 * to mHandler. The message is silently dropped while mHandler is null. Because the field is
	 * static, it goes to the handler of the most recently created instance.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // First Back arms isQuit for 2000 ms; a second Back inside that window finishes and ends
		 // the process. Other keys get the default handling.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 if (!isQuit) {
				 isQuit = true;
				 showTips(R.drawable.tips_smile, "再按一次退出程序");
				 TimerTask task = new TimerTask() {
					 @Override
					 public void run() {
						 isQuit = false; 
					 } 
				 };
				 timer.schedule(task, 2000);
			 } else {	
				 finish(); 
				 System.exit(0); 
			 } 
			 return true;
		 } return super.onKeyDown(keyCode, event);
	    }
	 
	/**
	 * Shows a message with one reused toast. On the first call the toast is created with the given
	 * text. On later calls it is cancelled first only below API 14, and the toast is then shown
	 * and given the new icon and text. For example, a second call on API 21 skips cancel and
	 * re-shows the existing toast with the new text.
	 */
	private void showTips(int iconResId, String tips) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(getApplication().getBaseContext(), tips, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);
	}
}
