/*
 * Lists the current user's leave notes and lets the user clear all of them, then reloads the list.
 * onCreate wires the buttons, installs the static handler, clears MediaCenter's student list and
 * requests the notes under a loading dialog. The reply, posted through sendHandlerMessage, is
 * parsed into StudentInfo entries with status, time, user name and course name. A confirmed clear
 * sends a separate request. On success it resets the stored note count, clears the list, requests
 * it again and binds a fresh adapter.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.example.adapter.QingjiatiaoAdapter;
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

public class QingjiatiaoActivity extends Activity {
	private ListView qingjiatiao_listview;        //请假请求
	private Button title_left_btn;
	private Button title_right_btn;
	private LoadingDialog dialog;
	/**
	 * Static, so one toast is shared by every instance; showTips creates it on first use.
	 */
	private static TipsToast tipsToast;
	private QingjiatiaoAdapter adapter;
	private int pageNoClassToStu = 0;
	int dmcourseId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/**
         * 设置为全屏
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.qingjiatiao);
		
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		title_right_btn = (Button) findViewById(R.id.title_right_btn);
		// Clearing happens only after the user confirms. Its result comes back as QINGKONGQINGJIATIAO_SUCCESS.
		title_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {

					@Override	
					public void onClick(DialogInterface arg0, int arg1) {
						// Replaces the dialog field, so the dismiss in the
						// QINGKONGQINGJIATIAO_SUCCESS case closes this one.
						dialog = new LoadingDialog(QingjiatiaoActivity.this, "删除中...");
						dialog.show();
						MyRequest.getIns().reqqingkongqingjiatiao(SharedPreferencemanager.getUserId(getApplicationContext()));
					}
				};
				DialogUtil.showDialog(QingjiatiaoActivity.this, "提示", "确定清空吗？", sureListener, null);
				
			}
		});
		qingjiatiao_listview = (ListView) findViewById(R.id.qingjiatiao_listview);
		title_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dmcourseId = SharedPreferencemanager.getcoursedId(getApplicationContext());
		System.out.println("QingjiatiaoActivity------dmuserInfoId-------------------"+ SharedPreferencemanager.getUserId(getApplicationContext()));
		//接受handler
		initHandler();
		dialog = new LoadingDialog(this, "发送请求中...");
        dialog.show();
		MediaCenter.getIns().clearStudentInfo();
		// Sent after initHandler and after clearing MediaCenter, so the reply fills an empty list;
		// only the user id is sent.
		MyRequest.getIns().reqqingjiatiao(SharedPreferencemanager.getUserId(getApplicationContext()));
		
		adapter = new QingjiatiaoAdapter(this,MediaCenter.getIns().getStudentInfo());
		qingjiatiao_listview.setAdapter(adapter);
	}
	
	/**
	 * Static: sendHandlerMessage posts to the handler of the instance that ran initHandler last,
	 * or drops the message if none has.
	 */
	private static Handler mHandler;
	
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
                case Constants.MSG_STATUS.QINGJIATIAO_SUCCESS: // 请假条列表
				     dialog.dismiss();
	                	 // Any exception, from parsing or a missing field, is caught and printed.
	                	 // Notes parsed before it stay in the list, and the adapter is still
	                	 // notified after the try.
	                	 try {
	                    	 String resultStr = (String) msg.obj;
	                         JSONObject jsonObject = new JSONObject(resultStr);
	                         int code = jsonObject.getInt("code");
	                         System.out.println("resultStr-----------" + resultStr);
	
	                         if(code == 0){
	                        	 if(pageNoClassToStu == 1){
			   	    				 MediaCenter.getIns().clearStudentInfo();
				    			 }
	                             JSONObject data = jsonObject.getJSONObject("data");
	                             JSONArray jsonArray = data.getJSONArray("list");
	                             // An empty list resets the stored note count to 0; a nonempty
	                             // list leaves the stored count as it was.
	                             if(jsonArray.length() == 0)
	                             {
	                            	 SharedPreferencemanager.setqingjiatiaolongth(0, getApplicationContext());
			                     }
	                             for (int i = 0; i < jsonArray.length(); i++) {
	                            	 JSONObject arrays = jsonArray.getJSONObject(i);
	                            	 
	        			    		 StudentInfo info = new StudentInfo();
	        			    		 info.setDmstatus(arrays.getInt("dmstatus"));
	        			    		 info.setTime(arrays.getString("dmtime"));
	        			    		 // dmUserinfo and dmcourse are read as text and parsed again.
	        			    		 // getString returns a nested object as its JSON text, so this
	        			    		 // works whether the server sends objects or JSON strings.
	        			    		 String dmuserInfo = arrays.getString("dmUserinfo");
	        			    		 String dmcourse = arrays.getString("dmcourse");
	        			    		 JSONObject dmuserInfo1 = new JSONObject(dmuserInfo);
	        			    		 JSONObject dmcourse1 = new JSONObject(dmcourse);
	        			    		 String dmcourseName1 = dmcourse1.getString("dmcourseName");
	        			    		 // Only dmuserInfoName and dmcourseName are kept from the
	        			    		 // nested objects; a missing key throws and stops the loop at
	        			    		 // that note.
	        			    		 String dmuserInfoName = dmuserInfo1.getString("dmuserInfoName");
	        			    		 info.setDmuserInfoName(dmuserInfoName);
	        			    		 info.setDmcourseName(dmcourseName1);
	            					 MediaCenter.getIns().addStudentInfo(info);
				                 }
	                             adapter.notifyDataSetChanged();
			            	}
	                         else
			        		{
				        		// A nonzero code shows the reply's message field as a warning and
				        		// adds no notes.
				        		showTips(R.drawable.tips_warning, jsonObject
				                              .getString("message") + "");
					        }
	                    } catch (Exception e) {
		   	                e.printStackTrace();
		   	            }
				        adapter.notifyDataSetChanged();
				        break;
                // The clear result closes the deleting dialog. On success it starts a fresh load
                // under a new dialog, which the next QINGJIATIAO_SUCCESS dismisses.
                case Constants.MSG_STATUS.QINGKONGQINGJIATIAO_SUCCESS: // 清空请假条结果
				     dialog.dismiss();
	                	 try {
	                    	 String resultStr = (String) msg.obj;
	                         JSONObject jsonObject = new JSONObject(resultStr);
	                         int code = jsonObject.getInt("code");
	                         System.out.println("resultStr-----------" + resultStr);
	
	                         if(code == 0){
	                 			// The count is reset at once instead of waiting for the reload to
	                 			// return an empty list.
	                 			SharedPreferencemanager.setqingjiatiaolongth(0, getApplicationContext());
	                     		dialog = new LoadingDialog(QingjiatiaoActivity.this, "发送请求中...");
	                 			dialog.show();
	                 			MediaCenter.getIns().clearStudentInfo();
	                 			MyRequest.getIns().reqqingjiatiao(SharedPreferencemanager.getUserId(getApplicationContext()));
	                 			// A new adapter is built over MediaCenter's list and bound, so the
	                 			// notify after the try targets this one.
	                 			adapter = new QingjiatiaoAdapter(QingjiatiaoActivity.this,MediaCenter.getIns().getStudentInfo());
	                 			qingjiatiao_listview.setAdapter(adapter);
	                    	 }
	                         else
			                 {
				                  showTips(R.drawable.tips_warning, jsonObject.getString("message") + "");
					         }
	                    } catch (Exception e) {
		   	                e.printStackTrace();
		   	               
		   	            }
	                	 adapter.notifyDataSetChanged();
				        break;
                default:
                    break;
                }
            }
        };
    }
	 /**
	  * Callable from any thread: the message is queued onto the main looper and handled there.
	  */
	 public static void sendHandlerMessage(int what, Object object) {
	    	if(mHandler!=null){    	
	    		Message msg = mHandler.obtainMessage(what,object);
	    		mHandler.sendMessage(msg);
	    	}
	    }
	 /**
	  * Below API 14 the reused toast is cancelled before being shown again. The first call creates
	  * it with the application's base context, and icon and text are set after show is called.
	  */
	 private void showTips(int iconResId, String tips) {
	        if (tipsToast != null) {
	            if (Build.VERSION.SDK_INT < 14) {
	                tipsToast.cancel();
	            }
	        } else {
	            tipsToast = TipsToast.makeText_2(getApplication()
	                    .getBaseContext(), tips, 0);
	        }
	        tipsToast.show();
	        tipsToast.setIcon(iconResId);
	        tipsToast.setText(tips);
	    }
}
