/*
 * Home screen of the app. It builds a slide-out menu and a grid of tiles whose labels and targets
 * depend on the stored user root value (1 or 2), then fires several server requests. Every reply
 * comes back as a message to one static Handler created in initHandler, which parses the JSON by
 * the message's what code and updates preferences, red-dot badges, share text, the ad pager and
 * the update dialogs, or logs the user out. Changing the avatar runs through reqPhotos, the camera
 * or a picker, onActivityResult and then reqUploadHead; the upload reply returns through the same
 * handler. The lifecycle methods register the push receiver and alias, re-check the account on
 * every resume, and make the back key exit only when pressed twice.
 */
package com.example.dianmingtong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.entity.GuangGaoEntity;
import com.example.imagescan.Jiaxiaotongselectpic;
import com.example.jpushdemo.ExampleUtil;
import com.example.util.AsyncBitmapLoaderForNomal;
import com.example.util.Constants;
import com.example.util.DeviceUtil;
import com.example.util.DialogUtil;
import com.example.util.LoadingDialog;
import com.example.util.MediaCenter;
import com.example.util.MyHttpUtil;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;
import com.example.util.UMShare;
import com.example.view.GuangGaoViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the push library's InstrumentedActivity and handles every click itself in onClick,
 * switching on the view id.
 */
public class MainActivity extends InstrumentedActivity implements View.OnClickListener {
	private GuangGaoViewPager ggPager;

	private LinearLayout l1, l2, l3, l4, l5, l6, l7;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * this activity exists.
	 */
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Request code for the local picker activity; onActivityResult reads the "paths" string array
	 * that comes back with it.
	 */
	public static final int PHOTO = 10099;
	/**
	 * Set true in onResume and false in onPause; it is public and static so other classes can read
	 * it without a reference to this activity.
	 */
	public static boolean isForeground = false;
	private Button zhanghaozhuxiao;
	private Button xiugainamebt;
	private TextView textView_name;
	private ImageView touxiangimage;
	private Button title_right_btn;
	private Button tuichudenglubu;
	private Button guanyubt;
	/**
	 * 头像照片路径
	 */
	private File file;
	/**
	 * Created once in init and reused when the avatar is reloaded after an upload.
	 */
	private AsyncBitmapLoaderForNomal loader;
	/**
	 * Shared by several flows. Each new request replaces it, and the handler branches dismiss
	 * whichever instance is current.
	 */
	private LoadingDialog dialog;
	/**
	 * Static so that sendHandlerMessage can reach it from other classes; each onCreate replaces it
	 * through initHandler.
	 */
	private static Handler mHandler;
	private static final int MSG_SET_ALIAS = 1001;
	// 按两次退出应用程序
	private static Boolean isQuit = false;
	/**
	 * Created in onCreate and used by both update dialogs to show the download dialog.
	 */
	private UpdateManager manager;
	private TextView dianming;
	private TextView qingjiatiao;
	private ImageView reddian;
	private ImageView reddiantuisong;
	/**
	 * Filled from the picker result; only the first entry is used.
	 */
	private static String[] paths;
	/**
	 * Text shown by tiles l2, l3 and l4; it is null until the TIPS_RESULT1 reply arrives.
	 */
	String tips;
	/**
	 * Background thread that waits three seconds and then switches to the login screen, in both
	 * the account deletion and the account check flows.
	 */
	Thread thread;
	/**
	 * One toast shared by all instances, created lazily on the first call to showTips.
	 */
	private static TipsToast tipsToast = null;
	private SlideHolder mSlideHolder = null;
	int id = 0;// 标记选择头像的项
	/**
	 * Downsampled bitmap decoded from the camera or the gallery result.
	 */
	private Bitmap bitMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 主要在这里是隐藏系统自带的顶部导航栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// The handler must exist before the requests below, because their replies are posted
		// through sendHandlerMessage, which drops messages while mHandler is null.
		initHandler();
		// 检查版本信息
		MyRequest.getIns().reqUpdateVersion();
		// 分享
		MyRequest.getIns().reqShareTilezhu(1);
		// init binds the views, so it must run before the role check below writes to xiugainamebt.
		init();


		// 注册广播接收者
		registerMessageReceiver();
		// Handler messages run on the main thread after onCreate returns, so manager is set before
		// any version reply can open a dialog that uses it.
		manager = new UpdateManager(this);
		//请求提示信息
		MyRequest.getIns().reqtips1(0);
		
		//请求验证信息
		MyRequest.getIns().reqGetToken(SharedPreferencemanager.getUserId(getApplicationContext()), SharedPreferencemanager.getimei(getApplicationContext()));
		
		try {
			// Roles 1 and 2 both register the stored IMEI as the push alias through MSG_SET_ALIAS;
			// role 1 also requests its leave list, which drives the red dot. Any other role does
			// neither.
			if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 2) {
				xiugainamebt.setText("修改孩子姓名");
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, SharedPreferencemanager.getimei(getApplicationContext()) + ""));
			} else if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 1) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, SharedPreferencemanager.getimei(getApplicationContext()) + ""));
				MyRequest.getIns().reqzhuyeqingjiatiao(SharedPreferencemanager.getUserId(getApplicationContext()));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The loading dialog is created only when the device is online. Offline, the pager is
		// refreshed with whatever ads MediaCenter already holds.
		if (DeviceUtil.isNetworkConnected(getApplicationContext())) {
			dialog = new LoadingDialog(this, "发送请求中...");
			dialog.show();
			MyRequest.getIns().reqGuangGao(SharedPreferencemanager.getdmtype(this));
		} else {
			ggPager.refresh();
		}
	}

	// for receive customer msg from jpush server
	private void registerMessageReceiver() {
		// Only intents carrying MESSAGE_RECEIVED_ACTION pass this filter, and they are delivered
		// to the receiver at high priority.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	private void init() {
		mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);
		ggPager = (GuangGaoViewPager) findViewById(R.id.guanggaoVPager);
		touxiangimage = (ImageView) findViewById(R.id.touxiangimage);
		textView_name = (TextView) findViewById(R.id.textView_name);
		tuichudenglubu = (Button) findViewById(R.id.tuichudenglubu);
		guanyubt = (Button) findViewById(R.id.guanyubt);
		zhanghaozhuxiao = (Button) findViewById(R.id.zhanghaozhuxiao);
		dianming = (TextView) findViewById(R.id.dianming);
		qingjiatiao = (TextView) findViewById(R.id.qingjiatiao);
		xiugainamebt = (Button) findViewById(R.id.xiugainamebt);
		reddian = (ImageView) findViewById(R.id.reddian);
		reddiantuisong = (ImageView) findViewById(R.id.reddiantuisong);
		// Role 2 relabels the attendance and leave tiles.
		if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 2) {
			dianming.setText("到校情况");
			qingjiatiao.setText("请        假");
		}
		l1 = (LinearLayout) findViewById(R.id.l1);
		l2 = (LinearLayout) findViewById(R.id.l2);
		l3 = (LinearLayout) findViewById(R.id.l3);
		l4 = (LinearLayout) findViewById(R.id.l4);
		l5 = (LinearLayout) findViewById(R.id.l5);
		l6 = (LinearLayout) findViewById(R.id.l6);
		l7 = (LinearLayout) findViewById(R.id.l7);
		title_right_btn = (Button) findViewById(R.id.title_right_btn);
		title_right_btn.setOnClickListener(this);
		zhanghaozhuxiao.setOnClickListener(this);
		// Guarded so the loader is built only once, even if init runs again.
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
		touxiangimage.setOnClickListener(this);
		tuichudenglubu.setOnClickListener(this);
		guanyubt.setOnClickListener(this);
		xiugainamebt.setOnClickListener(this);
		// Role 1 gets a greeting; for other roles the name view is hidden. onResume later replaces
		// the greeting with the user's name.
		if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 1) {
			textView_name.setText("欢迎回来");
			textView_name.setTextColor(Color.BLACK);
		} else {
			textView_name.setVisibility(View.GONE);
		}
		//头像
		Bitmap bmp = loader.loadBitmap(touxiangimage, SharedPreferencemanager.getdmuserInfotouxiang(getApplicationContext()), new AsyncBitmapLoaderForNomal.ImageCallBack() {

			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		});
		// loadBitmap may return a bitmap right away. When it returns null the view is cleared
		// here, and the callback above sets the image once it has loaded.
		if (bmp != null) {
			touxiangimage.setImageBitmap(bmp);
		} else {
			touxiangimage.setImageBitmap(null);
		}

	}

	private void initHandler() {
		// Built on the main thread, so every branch runs on the UI thread. In most branches
		// msg.obj is a JSON string whose integer "code" of 0 means success; other codes show the
		// server's "message" as a warning tip.
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_SET_ALIAS:
					// Sets only the alias, with tags left null; the outcome goes to
					// mAliasCallback.
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
					break;
				case Constants.MSG_STATUS.ZHUQINGJIATIAO_SUCCESS:
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");
						if (code == 0) {
							JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
							// The red dot is raised only when the list has grown since the last
							// stored count. For example, with 3 stored and 5 returned the dot
							// shows and 5 is stored, so the next reply of 5 shows nothing.
							if (jsonArray.length() > SharedPreferencemanager.getqingjiatiaolongth(getApplicationContext())) {
								sendHandlerMessage(Constants.MSG_STATUS.SETHONGDIAN, 1);
							}
							SharedPreferencemanager.setqingjiatiaolongth(jsonArray.length(), getApplicationContext());
						} else {
							String message = jsonObject.getString("message");
							showTips(R.drawable.tips_warning, "" + message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Only role 1 shows the leave dot; clicking tile l6 hides it again.
				case Constants.MSG_STATUS.SETHONGDIAN:
					if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 1) {
						reddian.setVisibility(View.VISIBLE);
					}
					break;
				case Constants.MSG_STATUS.TUISONGSHOUDAO:
					// Only role 2 shows the push dot; clicking tile l1 hides it again.
					if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 2) {
						reddiantuisong.setVisibility(View.VISIBLE);
					}
					break;
				case Constants.MSG_STATUS.GET_TOKEN_STATUS:
					dialog.dismiss();
					break;
				case Constants.MSG_STATUS.MSG_REQUEST_TIMEOUT:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求超时");
					break;
				case Constants.MSG_STATUS.MSG_SEND_FALIURE:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求失败");
					break;
				case Constants.MSG_STATUS.GUANG_GAO_STATUS:
					dialog.dismiss();
					analyAd(msg);
					break;
				case Constants.MSG_STATUS.TIPS_RESULT1:
					// 消息提醒
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");

						System.out.println("jsonObject-----------" + jsonObject);
						if (code == 0) {
							JSONObject jsonData = jsonObject.getJSONObject("data");
							tips = jsonData.getString("content");
							System.out.println("tips--------------" + tips);
							// An empty content string is replaced with fallback contact text, so
							// the tiles never show a blank tip once the reply has arrived.
							if (tips.equals("")) {
								tips = "请联系示例客服000-00000000";
							}
						} else {
							String message = jsonObject.getString("message");
							showTips(R.drawable.tips_warning, "" + message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case Constants.MSG_STATUS.GET_SHARE_TITLE_ZHU:
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");

						System.out.println("jsonObject-----------" + jsonObject);
						if (code == 0) {
							JSONObject jsonData = jsonObject.getJSONObject("data");
							// The share texts are kept both in these fields and in preferences.
							// Tile l7 checks textqian before it opens the share panel.
							textqian = jsonData.getString("textqian");
							texthou = jsonData.getString("texthou");
							url = jsonData.getString("url");
							SharedPreferencemanager.settextqian(textqian, MainActivity.this);
							SharedPreferencemanager.settexthou(texthou, MainActivity.this);
							SharedPreferencemanager.setshareurl(url, MainActivity.this);
							UMShare.initShare(textqian, texthou, texthou, MainActivity.this, url);
						} else {
							String message = jsonObject.getString("message");
							showTips(R.drawable.tips_warning, "" + message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				case Constants.MSG_STATUS.ZHUXIAOZHANGHAO_SUCCESS:
					// 注销账号
					dialog.dismiss();
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");
						if (code == 0) {
							showTips(R.drawable.tips_smile, "注销成功！3秒后自动跳转到登录界面！");
							SharedPreferencemanager.setIsLogin(false, getApplicationContext());
							// The sleep runs off the UI thread, and its 3000 ms matches the three
							// seconds promised in the tip.
							thread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(3000);
										Intent intent = new Intent(getApplicationContext(), XinloginActivity.class);
										startActivity(intent);
										finish();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							});
							thread.start();
						} else {
							String message = jsonObject.getString("message");
							showTips(R.drawable.tips_warning, "" + message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case Constants.MSG_STATUS.SHANGCHUANTOUXIANG_SUCCESS:
					dialog.dismiss();
					try {
						// 上传头像
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");

						System.out.println("resultStr-----------" + resultStr);
						if (code == 0) {
							showTips(R.drawable.tips_smile, "上传成功");
							// The new avatar URL is stored first and then loaded the same way init
							// does it.
							SharedPreferencemanager.setdmuserInfotouxiang(jsonObject.getJSONObject("data").getString("dmuserInfotouxiang"), MainActivity.this);
							Bitmap bmp = loader.loadBitmap(touxiangimage, SharedPreferencemanager.getdmuserInfotouxiang(getApplicationContext()), new AsyncBitmapLoaderForNomal.ImageCallBack() {
								@Override
								public void imageLoad(ImageView imageView, Bitmap bitmap) {
									imageView.setImageBitmap(bitmap);
								}
							});
							if (bmp != null) {
								touxiangimage.setImageBitmap(bmp);
							} else {
								touxiangimage.setImageBitmap(null);
							}
						} else {
							String message = jsonObject.getString("message");
							showTips(R.drawable.tips_warning, "" + message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case Constants.MSG_STATUS.UPDATE_VERSION_STATUS:
					// 版本检查
					try {
						String result = (String) msg.obj;
						JSONObject jsonResult = new JSONObject(result);
						int code = jsonResult.getInt("code");
						if (code == 0) {
							String dataStr = jsonResult.getString("data");
							JSONObject jsonData = new JSONObject(dataStr);
							int isMust = jsonData.getInt("isMust");
							// The download URL is stored before branching, so it is set whatever
							// isMust holds.
							MediaCenter.getIns().setDownLoadUrl(jsonData.getString("url"));
							// With isMust 0 the dialog cannot be cancelled, with 1 it is optional,
							// and any other value shows no dialog.
							if (isMust == 0) {
								// 强制更新
								showNoticeDialogMust(jsonData.getString("url"));
							} else if (isMust == 1) {
								showNoticeDialog(jsonData.getString("url"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case Constants.MSG_STATUS.CHECKSHOUJI_MAIN_SUCCESS:
					// 账号状态检查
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
							// dmcode 1 leaves things as they are, dmcode 2 clears the login flag
							// and returns to login after three seconds, and any other value does
							// nothing.
							if (jsonData.getInt("dmcode") == 1) {
								// Token正常，不做处理
							}else if(jsonData.getInt("dmcode") == 2){
								// Token异常，退出
								SharedPreferencemanager.setIsLogin(false, getApplicationContext());
								showTips(R.drawable.tips_warning, "帐号异常，可能在别处登录！3秒后自动退出！");
								thread = new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(3000);
											Intent intent = new Intent(getApplicationContext(), XinloginActivity.class);
											startActivity(intent);
											finish();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								});
								thread.start();
							}
						} else {
							// This is the only branch that checks dialog for null before
							// dismissing it.
							if (dialog != null) {
								dialog.dismiss();
							}
							showTips(R.drawable.tips_error, jsonResult.getString("message"));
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

	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(this);
		 // Requesting the tips again on every pause means the tiles show fresh text when the user
		 // comes back.
		 MyRequest.getIns().reqtips1(0);//请求提示信息
		super.onPause();
	}

	/**
	 * 手机号码注册验证
	 */
	public void reqyanzhengshoujihao_main(String userName, String dmimei) {
		// Sends the phone number and device id with this action flag. The reply arrives as
		// CHECKSHOUJI_MAIN_SUCCESS, and onResume calls this each time the screen returns.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userName", userName));
		param.add(new BasicNameValuePair("dmimei", dmimei));
		param.add(new BasicNameValuePair("action_flag", "reqcheckshoujihao_main"));
		MyHttpUtil.sendyanzhengshouji_mainRequest(param, "http://dm.school-app.example/servlet/GogoServlet", Constants.MSG_STATUS.CHECKSHOUJI_MAIN_SUCCESS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.touxiangimage:
			reqPhotos();
			break;
		case R.id.zhanghaozhuxiao:
			// Account deletion asks twice: first a general warning, then a role-specific one. Only
			// the second confirmation shows the loading dialog and sends the request.
			DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 1) {
						DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								dialog = new LoadingDialog(MainActivity.this, "删除中...");
								dialog.show();
								MyRequest.getIns().reqzhuxiaozhanghao(SharedPreferencemanager.getUserId(MainActivity.this));
							}
						};
						DialogUtil.showDialog(MainActivity.this, "提示", "您所创建的班级将全部自动解散，其它信息也将一并删除。是否继续？", sureListener, null);
					} else if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 2) {
						DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								dialog = new LoadingDialog(MainActivity.this, "删除中...");
								dialog.show();
								MyRequest.getIns().reqzhuxiaozhanghao(SharedPreferencemanager.getUserId(MainActivity.this));
							}
						};
						DialogUtil.showDialog(MainActivity.this, "提示", "您的信息将被删除，老师将不会再为你发送点名信息。是否继续？", sureListener, null);
					}
				}
			};
			DialogUtil.showDialog(this, "提示", "注销功能将导致账号相关信息删除，是否继续？", sureListener, null);
			break;
		case R.id.guanyubt:
			Intent intent = new Intent(getApplicationContext(), VersionActivity.class);
			startActivity(intent);
			break;
		case R.id.xiugainamebt:
			Intent intent1 = new Intent(getApplicationContext(), XiugainameActivity.class);
			startActivity(intent1);
			break;
		case R.id.tuichudenglubu:
			// The login flag is cleared before the login screen opens, and finish removes this
			// screen from the back stack.
			SharedPreferencemanager.setIsLogin(false, getApplicationContext());
			Intent intent2 = new Intent(this, XinloginActivity.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.title_right_btn:
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Intent intent3 = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + "000-00000000");
			intent3.setData(data);
			startActivity(intent3);
			break;
		case R.id.l1:
			// Opening the class screen hides the push dot for both roles.
			reddiantuisong.setVisibility(View.INVISIBLE);
			if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 1) {
				Intent intent5 = new Intent(getApplicationContext(), ClassActivity.class);
				startActivity(intent5);
			} else if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 2) {
				Intent intent5 = new Intent(getApplicationContext(), JiazhangClassActivity.class);
				startActivity(intent5);
			}
			break;
		case R.id.l6:
			reddian.setVisibility(View.INVISIBLE);
			if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 1) {
				Intent intent5 = new Intent(getApplicationContext(), QingjiatiaoActivity.class);
				startActivity(intent5);
			} else if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 2) {
				Intent intent5 = new Intent(getApplicationContext(), QingjiaClassActivity.class);
				startActivity(intent5);
			}
			break;
		case R.id.l2:
			showTips(R.drawable.tips_smile, tips);
			break;
		case R.id.l3:
			showTips(R.drawable.tips_smile, tips);
			break;
		case R.id.l4:
			showTips(R.drawable.tips_smile, tips);
			break;
		case R.id.l5:
			Intent intent5 = new Intent(getApplicationContext(), YijianActivity.class);
			startActivity(intent5);
			break;
		// 分享
		case R.id.l7:
			try {
				// Sharing opens only after the share reply has filled textqian; before that the
				// click does nothing.
				if (!(textqian == null || textqian.equals(""))) {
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

	private void reqPhotos() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] picture = getResources().getStringArray(R.array.picture_group);
		builder.setTitle("选择要更改的头像");
		// Reset on every call so that the first item, the camera, is preselected.
		id = 0;
		builder.setSingleChoiceItems(picture, id, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				switch (whichButton) {
				case 0:// 拍照
					id = 0;
					doTakePhoto();
					break;
				case 1:// 从手机相册中选择
					id = 1;
					doSelectImageFromLoacal();
					break;
				default:
					break;
				}
				// The chooser closes after either choice.
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 触发本地图片选择
	 */
	protected void doSelectImageFromLoacal() {
		// The picker's result comes back under request code PHOTO.
		Intent i = new Intent(this, Jiaxiaotongselectpic.class);
		startActivityForResult(i, PHOTO);
	}

	/**
	 * 触发照相功能
	 */
	protected void doTakePhoto() {
		try {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write image.jpg at the root of external storage.
			// onActivityResult decodes that same path, so the two names must match.
			Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, Constants.MSG_STATUS.CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mMessageReceiver);
		// Cancels any pending task that would reset isQuit.
		timer.cancel();
		super.onDestroy();
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions are ignored. The extras line is appended only when extras is
			// non-empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The account is checked on every resume; a dmcode of 2 in the reply logs the user out.
		reqyanzhengshoujihao_main(SharedPreferencemanager.getzhuceshoujihao(getApplicationContext()), SharedPreferencemanager.getimei(getApplicationContext()));
		JPushInterface.onResume(this);
		if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 1) {
			// Role 1 re-requests its leave list on every resume, so a new leave entry raises the
			// red dot.
			MyRequest.getIns().reqzhuyeqingjiatiao(SharedPreferencemanager.getUserId(getApplicationContext()));
		}
		isForeground = true;
		// Overrides the greeting set in init. For roles other than 1 the view is gone, so this
		// text is not seen.
		textView_name.setText("欢迎回来，" + SharedPreferencemanager.getdmUserinfoName(getApplicationContext()));
	}

	/**
	 * Entry point that other classes use to deliver request results. The message is silently
	 * dropped if no handler has been created yet.
	 */
	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			android.os.Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Code 0 means success. Code 6002 retries the same alias after 60,000 ms (1000 * 60),
			// but only while connected, and keeps retrying until some other code comes back. All
			// other codes are ignored.
			switch (code) {
			case 0:
				System.out.println("alias--------------" + alias);
				System.out.println("Set tag and alias success-----------------");
				break;
			case 6002:
				System.out.println("Failed to set alias and tags due to timeout. Try again after 60s.-----------------");
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Filled by the share reply in the handler; they stay null until it arrives.
	 */
	String textqian;
	String texthou;
	String url;
	/**
	 * One timer for the back-key resets; onDestroy cancels it.
	 */
	Timer timer = new Timer();

	public void analyAd(android.os.Message msg) {
		try {
			String result = (String) msg.obj;
			JSONObject jsonResult = new JSONObject(result);
			System.out.println("jsonResult-------------" + jsonResult);
			// This reply signals success with the boolean "succ" rather than the integer code.
			if (jsonResult.getBoolean("succ")) {
				// Clearing first means each reply replaces the ad set instead of appending to it.
				MediaCenter.getIns().clearGuangaoMap();
				JSONArray jsonData = jsonResult.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < jsonData.length(); i++) {
					JSONObject jsonItem = jsonData.getJSONObject(i);
					GuangGaoEntity entity = new GuangGaoEntity();
					// Each entry carries only the URL taken from the reply, with the image id set
					// to -1.
					entity.setImgId(-1);
					entity.setImgUrl(jsonItem.getString("url"));
					MediaCenter.getIns().setGuanggaoMap(entity);
				}
				ggPager.refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: a press at 0 ms sets isQuit and schedules a reset at 2000 ms. A second press at
		// 1500 ms exits, while one at 2500 ms counts as a first press again. Other keys get the
		// default handling.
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
		}
		return super.onKeyDown(keyCode, event);

	}

	private void showTips(int iconResId, String tips) {
		// The toast is created once, with the first text. On SDK versions below 14 the previous
		// one is cancelled before it is shown again. Icon and text are set on every call, so the
		// reused toast shows the latest message.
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

	/**
	 * Optional update: "later" just dismisses, while "update" hands the URL to manager's download
	 * dialog.
	 */
	private void showNoticeDialog(final String uri) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		// 更新
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				manager.showDownloadDialog(uri);
			}
		});
		// 稍后更新
		builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Same as showNoticeDialog but built from literal strings, and it opens the download dialog
	 * through showDownloadDialogMust.
	 */
	private void showNoticeDialogMust(final String uri) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件更新");
		builder.setMessage("检测到新版本，立即更新吗");
		// 更新
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				manager.showDownloadDialogMust(uri);
			}
		});
		// 稍后更新
		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// With cancelable set to false, the back key and taps outside the dialog cannot close it;
		// only the two buttons can.
		builder.setCancelable(false);
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode--------------" + requestCode);
		System.out.println("resultCode--------------" + resultCode);
		// Nothing runs unless the result is RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Constants.MSG_STATUS.CAMERA_WITH_DATA:// 照相
				System.out.println("CAMERA_WITH_DATA------------------");
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 4 keeps every fourth pixel per side, so a 3264x2448 photo
					// decodes to 816x612. RGB_565 uses 2 bytes per pixel, about 1 MB here.
					options.inSampleSize = 4;
					options.inJustDecodeBounds = false;
					options.inInputShareable = true;
					options.inPurgeable = true;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					bitMap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg", options);
					file = new File(Environment.getExternalStorageDirectory() + "/" + "image.jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The upload runs even if decoding threw, using whatever file currently holds.
				reqUploadHead();
				break;
			case Constants.MSG_STATUS.PHOTO_PICKED_WITH_DATA:// 本地获取
				// 获得图片的uri
				System.out.println("PHOTO_PICKED_WITH_DATA------------------");
				Uri selectedImageUri = data.getData();
				if (selectedImageUri != null) {
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 4;
						options.inJustDecodeBounds = false;
						options.inInputShareable = true;
						options.inPurgeable = true;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						bitMap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImageUri), null, options);
						// 获得图片的绝对路径
						String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID);
						int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						System.out.println("column_index---------------" + column_index);
						cursor.moveToFirst();
						String img_path = cursor.getString(column_index);
						file = new File(img_path);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				reqUploadHead();
				break;
			case PHOTO:// 选择文件
				// Only the first path is used. If the array is empty, the exception is caught,
				// file keeps its earlier value, and the upload still runs.
				paths = data.getExtras().getStringArray("paths");
				try {
					file = new File(paths[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reqUploadHead();
				break;
			}

		}
	}

	/**
	 * 上传头像
	 */
	public void reqUploadHead() {
		// The handler's SHANGCHUANTOUXIANG_SUCCESS branch dismisses this dialog.
		dialog = new LoadingDialog(this, "上传头像中...");
		dialog.show();
		// The TreeMap keeps the parameters sorted by key name.
		Map<String, Object> rawParams = new TreeMap<String, Object>();
		rawParams.put("action_flag", "reqshangchuantouxiang");
		rawParams.put("dmuserInfoId", String.valueOf(SharedPreferencemanager.getUserId(getApplicationContext())));
		MyHttpUtil.sendreqshangchuantouxiang(rawParams, "http://dm.school-app.example/servlet/GogoServlet", file, 40);
	}
}
