/*
 * Requests statistics for one course and the current user, then fills a list from the reply.
 * onCreate installs the static handler, clears MediaCenter's student list, sends the request under
 * a loading dialog and binds a TongjiAdapter. Network code posts replies through
 * sendHandlerMessage. A successful reply becomes StudentInfo entries appended to MediaCenter, and
 * error statuses close the dialog and show a tip.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.example.adapter.TongjiAdapter;
import com.example.bean.StudentInfo;
import com.example.util.Constants;
import com.example.util.LoadingDialog;
import com.example.util.MediaCenter;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows statistics rows for the course id saved in preferences. The rows arrive through the static
 * handler as TONGJI_RESULT, with the reply JSON text in msg.obj.
 */
public class JiazhangdaoxiaoActivity extends Activity {
	private ListView tongji_listview;                //统计请求
	private Button title_left_btn;
	private LoadingDialog dialog;
	/**
	 * Static, so one toast object is shared by every instance of this activity and outlives each
	 * instance; showTips creates it on first use.
	 */
	private static TipsToast tipsToast;
	private TongjiAdapter adapter;
	private int pageNoClassToStu = 0;
	int dmcourseId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/**
         * 设置为全屏
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.tongji);
		
		tongji_listview = (ListView) findViewById(R.id.tongji_listview);
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//接受handler
		initHandler();
		
		dmcourseId = SharedPreferencemanager.getcoursedId(getApplicationContext());
		// The saved course position is the one-based row that was tapped in QingjiaClassActivity. When it
		// equals 1, a successful reply clears the list again before adding rows.
		pageNoClassToStu = SharedPreferencemanager.getcoursePosition(getApplicationContext());
		dialog = new LoadingDialog(this, "发送请求中...");
        dialog.show();
        //接口
		MediaCenter.getIns().clearStudentInfo();
		// The handler exists before this request is sent, so an early reply still finds mHandler
		// set. The course id goes as an int and the user id as a string made by concatenating it
		// with an empty string.
		MyRequest.getIns().reqtongji(dmcourseId, SharedPreferencemanager.getUserId(getApplicationContext()) + "" );
		
		adapter = new TongjiAdapter(this,MediaCenter.getIns().getStudentInfo());
		tongji_listview.setAdapter(adapter);
	}
	
	/**
	 * Static, so sendHandlerMessage reaches the instance that ran initHandler last; before any
	 * instance runs it, messages are dropped.
	 */
	private static Handler mHandler;
	
	private void initHandler() {
        // Created inside onCreate on the main thread, so the no-argument Handler binds to the main
        // looper and handleMessage runs where views may be touched.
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
                case Constants.MSG_STATUS.TONGJI_RESULT: // 统计结果
				    dialog.dismiss();
	                	 // Any exception here, including a bad cast of msg.obj, is caught and
	                	 // printed, and rows parsed before it stay. Example: in a three-element
	                	 // list whose second element lacks dmstatus, the first row is added,
	                	 // getInt throws, and one row shows.
	                	 try {
	                    	 String resultStr = (String) msg.obj;
	                         JSONObject jsonObject = new JSONObject(resultStr);
	                         int code = jsonObject.getInt("code");
	                         System.out.println("resultStr-----------" + resultStr);
	
	                         // Only code 0 counts as success; any other code shows the reply's
	                         // message field as a warning tip.
	                         if(code == 0){
	                        	 if(pageNoClassToStu == 1){
			   	    				 MediaCenter.getIns().clearStudentInfo();
				    			 }
	                             JSONObject data = jsonObject.getJSONObject("data");
	                             JSONArray jsonArray = data.getJSONArray("list");
	                             for (int i = 0; i < jsonArray.length(); i++) {
	                            	 JSONObject arrays = jsonArray.getJSONObject(i);
	                            	 
	        			    		 StudentInfo info = new StudentInfo();
	        			    		 info.setDmstatus(arrays.getInt("dmstatus"));
	        			    		 info.setTime(arrays.getString("dmtime"));
	            					 MediaCenter.getIns().addStudentInfo(info);
				                 }
	                             adapter.notifyDataSetChanged();
			            	}
	                         else
			        		{
				        		showTips(R.drawable.tips_warning, jsonObject
				                              .getString("message") + "");
					        }
	                    } catch (Exception e) {
		   	                e.printStackTrace();
		   	            }
				        // Runs after the try whatever happened, so partly parsed replies and
				        // failures still refresh the view.
				        adapter.notifyDataSetChanged();
                        break;
                        
                default:
                    break;
                }
            }
        };
    }
	 /**
	  * Callable from any thread: obtainMessage and sendMessage queue the status and payload onto
	  * the handler's looper.
	  */
	 public static void sendHandlerMessage(int what, Object object) {
	    	if(mHandler!=null){    	
	    		Message msg = mHandler.obtainMessage(what,object);
	    		mHandler.sendMessage(msg);
	    	}
	    }
	 /**
	  * Below API 14 the reused toast is cancelled before being shown again; the icon and text are
	  * set after show is called.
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
