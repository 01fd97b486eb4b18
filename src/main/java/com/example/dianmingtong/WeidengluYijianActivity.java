/*
 * Lets the user type feedback, shows how many of 300 characters remain, and submits the text. A
 * TextWatcher updates the remaining-count label as the text changes. A click on the submit image
 * rejects empty text, otherwise sends it through MyRequest and shows a loading dialog. The reply
 * arrives through the static sendHandlerMessage in the Handler built in onCreate. A reply with
 * code 0 clears the text and closes the screen after a short delay; any other code shows the
 * server's message.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.Constants;
import com.example.util.LoadingDialog;
import com.example.util.MyRequest;
import com.example.util.StringUtil;
import com.example.util.TipsToast;

import org.json.JSONObject;

public class WeidengluYijianActivity extends Activity implements View.OnClickListener {
	
	private LoadingDialog dialog;// 数据提交时的加载框
	private Button title_left_btn;
	private ImageView yijiantijiao;
	private EditText yijiancontent;
	private TextView yijian_haikeshuru;
	/**
	 * Holds the thread that closes the screen after a delay once a reply reports success.
	 */
	Thread thread;
	// TipsToast
	private static TipsToast tipsToast;

	/**
	 * Static so that sendHandlerMessage can deliver replies; it is set in initHandler and never
	 * cleared here.
	 */
	private static Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 通知Android系统全屏会隐藏statusbar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.yijian);
		init();
		initHandler();
	}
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
		    	case Constants.MSG_STATUS.MSG_SEND_FALIURE:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求失败");
					break;
				case Constants.MSG_STATUS.MSG_REQUEST_TIMEOUT:
					dialog.dismiss();
					showTips(R.drawable.tips_error, "请求超时");
					break;
				case Constants.MSG_STATUS.REQCONTENT_RESULT_WEI:
					dialog.dismiss();
					try {
						String resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						// A reply that is not JSON or has no integer code throws into the catch,
						// which prints the trace and falls through to default.
						int code = jsonObject.getInt("code");
						System.out.println("resultStr-----------"+resultStr);
						if (code == 0) {
							showTips(R.drawable.tips_success, "发送成功！");
							// Clearing the field fires the TextWatcher, which sets the label back
							// to 300 remaining if its size check still passes.
							yijiancontent.setText("");
							// The thread sleeps 1500 ms so the success tip can be seen, then
							// finishes the activity. An interrupt skips the finish.
							thread= new Thread(new Runnable() {
								
								@Override
								public void run() {
									try {
										
										Thread.sleep(1500);
										finish();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							});thread.start();
						} else {
							// The dialog was already dismissed at the top of this case; a non-zero
							// code shows the server's message as a warning.
							dialog.dismiss();
							showTips(R.drawable.tips_warning,
									"" + jsonObject.getString("message"));
						}
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}

				default:
					break;
				}
			}

		};
	}
	private void init(){
		title_left_btn=(Button) findViewById(R.id.title_left_btn);
		yijiancontent=(EditText) findViewById(R.id.yijiancontent);
		yijian_haikeshuru=(TextView) findViewById(R.id.yijian_haikeshuru);
		
		yijiantijiao=(ImageView) findViewById(R.id.yijiantijiao);
		title_left_btn.setOnClickListener(this);
		yijiantijiao.setOnClickListener(this);
		yijiancontent.addTextChangedListener(watcher);
	}
	/**
	 * Text length recorded at the last counter update; it starts at 0.
	 */
	int size;
	private TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The check uses the size from the previous change. Going from 300 to 301 characters
			// passes it (300-300=0), stores 301 and shows -1. After that 300-301 is negative, so
			// size and the label stop changing, even if text is deleted.
			if(300-size>=0){
			size=yijiancontent.getText().toString().length();
			System.out.println("size----------"+size);
			System.out.println("yijiancontent.getText().toString()----------------"+yijiancontent.getText().toString());
			yijian_haikeshuru.setText("还可输入"+(300-size)+"个字");
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.yijiantijiao://提交意见
			reyijian();
			break;
		default:
			break;
		}
	}
	/**
	 * Empty text shows a warning and returns focus to the field without sending anything.
	 */
	private void reyijian() {
		//判断意见
		if(StringUtil.isEmpty(yijiancontent.getText().toString())){
			showTips(R.drawable.tips_warning, "意见不能为空");
			yijiancontent.requestFocus();
	    }else{
	    		// The request is sent before the dialog is created and shown; the handler
	    		// dismisses this dialog when the reply arrives.
	    		MyRequest.getIns().reqcomplainwei(1,yijiancontent.getText().toString());
				dialog = new LoadingDialog(this, "发送中...");
				dialog.show();
	    }
		
	}
	private void showTips(int iconResId, String tips) {
		if (tipsToast != null) {
			// On API 14 and later the existing toast is reused without cancelling; older versions
			// cancel it before showing it again.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			} else {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast
					.makeText_2(getApplication().getBaseContext(), tips, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);
	}
	public static void sendHandlerMessage(int what, Object object) {
		// Drops the message when no instance has built the handler yet.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
}
