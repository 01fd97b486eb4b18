/*
 * Lets a user add students to the course whose id is read from SharedPreferencemanager, either by
 * typing account and name rows or by importing import.xls from external storage. Typed rows are
 * joined into one comma-separated account,name string in onClick and sent with MyRequest on the
 * main thread. Imported rows are read by ServiceTask on a background thread and sent from there.
 * Handler messages, which other classes can post through sendHandlerMessage, dismiss the
 * LoadingDialog and either show a TipsToast or reopen the student list. The template button copies
 * the bundled asset to the same path the import reads and opens it in a viewer.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import com.misator.example.readexcel.ExcelReader;
import com.example.util.Constants;
import com.example.util.LoadingDialog;
import com.example.util.MyRequest;
import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONObject;

public class AddStudentActivity extends Activity implements View.OnClickListener {
	private EditText name1_edittext, sj1_edittext;
	private Button addstudent_denglu, addstudent_daoruSd, addstudent_daorumoban;
	private Button title_left_btn;
	private ImageView add;
	String coursedId1;
	
	View view;
	private LinearLayout layaddstudent;
	private EditText etname;
	private EditText etzhanghao;

	/**
	 * Rows from the last spreadsheet read; each String[] is one row, and the import uses only
	 * cells 0 and 1.
	 */
	private List<String[]> list;

	/** 提示框对象 */
	private static TipsToast tipsToast;
	File sdDir = null;
	/**
	 * Stays 0 until init reads the saved course id; both the typed and the imported request send
	 * this value.
	 */
	private int dmcourseId = 0;
	private LoadingDialog dialog;
	/**
	 * Static so sendHandlerMessage can reach it without an instance; each onCreate replaces it, so
	 * messages go to the most recently created screen.
	 */
	private static Handler mHandler;
	/**
	 * folder plus import.xls names the same file as FILE_NAME, so copying the template overwrites
	 * any import file the user has placed there.
	 */
	String folder = Environment.getExternalStorageDirectory().getPath()
			+ "/";
	private String FILE_NAME = Environment.getExternalStorageDirectory()
			.getPath() + "/import.xls";
	private final String URL ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.addstudent);
		// init runs first so the views and dmcourseId exist before the shared static handler is
		// replaced.
		init();
		initHandler();
	}

	/**
	 * Codes 6, 9, 10 and 18 all call dialog.dismiss(), so dialog must exist before they arrive.
	 * Code 2 creates and shows the dialog for the import path; code 11 tells that the import failed.
	 */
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

				case Constants.MSG_STATUS.ADD_STUDENT_RESULT:
					dialog.dismiss();
					String resultStr;
					try {
						resultStr = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(resultStr);
						int code = jsonObject.getInt("code");
						System.out.println("resultStr-----------" + resultStr);
						// Code 0 closes the old student list, opens a fresh one and closes this
						// screen. Any other code shows the server's message and keeps the list.
						if (code == 0) {
							StudentlistActivity.instance.finish();
							Intent intent = new Intent(
									getApplicationContext(),
									StudentlistActivity.class);
							startActivity(intent);

							AddStudentActivity.this.finish();
						} else {
							dialog.dismiss();
							showTips(R.drawable.tips_warning,
									jsonObject.getString("message") + "");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Posted by ServiceTask from its background thread, so the dialog is built and
				// shown on the main thread that created this handler.
				case 2:
					dialog = new LoadingDialog(AddStudentActivity.this,
							"添加学生中...");
					dialog.show();
					break;
				case 11: // 导入失败
					showTips(R.drawable.tips_error, "导入失败");
					break;
				}
			}
		};
	}

	private void init() {
		name1_edittext = (EditText) findViewById(R.id.name1_edittext);
		sj1_edittext = (EditText) findViewById(R.id.sj1_edittext);
		addstudent_denglu = (Button) findViewById(R.id.addstudent_denglu);
		addstudent_daoruSd = (Button) findViewById(R.id.addstudent_daoruSd);
		addstudent_daorumoban = (Button) findViewById(R.id.addstudent_daorumoban);
		layaddstudent = (LinearLayout) findViewById(R.id.layaddstudent);
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		add = (ImageView) findViewById(R.id.add);

		add.setOnClickListener(this);
		addstudent_daorumoban.setOnClickListener(this);
		addstudent_daoruSd.setOnClickListener(this);
		addstudent_denglu.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		// Read once here, so a course id saved later is not seen until this screen is created
		// again.
		dmcourseId = SharedPreferencemanager.getcoursedId(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.add:
			// Each tap appends one more addstudentitem row; the send button later reads its
			// etzhanghao and etname fields.
			view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.addstudentitem, null);
			layaddstudent.addView(view);
			break;
		case R.id.addstudent_denglu:
			String users = "";
			String shouji1 = sj1_edittext.getText().toString().trim();
			String name1 = name1_edittext.getText().toString().trim();
			// The first row counts only when its account field is filled: an empty account drops
			// the row even if a name is typed, and an account over 11 characters stops the whole
			// send.
			if (!"".equals(shouji1)) {
				if (shouji1.length() > 11) {
					showTips(R.drawable.tips_warning, "账号长度不能超过11位数字");
					return;
				} else {
					users += shouji1 + ",";
				}
			}
			if (!"".equals(name1) && !"".equals(shouji1)) {
				if (name1.length() > 15) {
					showTips(R.drawable.tips_warning, "名字过长");
					return;
				} else {
					users += name1 + ",";
				}
			}else if (!"".equals(shouji1)) {
				users += shouji1 + ",";

			}

			// Starts at child 1, skipping child 0; rows whose account is blank after trimming are
			// left out, and a row with an empty name sends its account twice. Example: first row
			// 1001 and Ann, plus an added row 1002 with no name, gives 1001,Ann,1002,1002 once the
			// trailing comma is cut.
			for (int i = 1; i < layaddstudent.getChildCount(); i++) {
				View cView = layaddstudent.getChildAt(i);
				etzhanghao = (EditText) cView.findViewById(R.id.etzhanghao);
				etname = (EditText) cView.findViewById(R.id.etname);
				if (!etzhanghao.getText().toString().trim().equals("")) {
					if(etname.getText().toString().equals("")){
						users += etzhanghao.getText().toString()+"," +etzhanghao.getText().toString()  + ",";
					}else {
						users += etzhanghao.getText().toString() + ","
								+ etname.getText().toString() + ",";
					}
				}
			}
			if ("".equals(users)) {
				showTips(R.drawable.tips_warning,"至少输入一条信息");
				return;
			}
			// users is non-empty here, so this only removes the comma left after the last value.
			users = users.substring(0, users.length() - 1);
			System.out.println("users----------------------------" + users);
			System.out.println("dmcourseId------------------------" + dmcourseId);
			//请求添加帐号
			dialog = new LoadingDialog(this, "添加学生中...");
			dialog.show();
			// 发送请求
			MyRequest.getIns().reqAddStudent(SharedPreferencemanager.getUserId(getApplicationContext()), dmcourseId, users);
			break;
		case R.id.addstudent_daoruSd:
			show();

			break;
		case R.id.addstudent_daorumoban:
			// The asset is copied first so the viewer opens the bundled template; if no app
			// handles the Excel type, startActivity throws and the exception is printed.
			readAssets();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(new File(folder + "import.xls"));
			intent.setDataAndType(uri, "application/vnd.ms-excel");
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	AlertDialog alertDialog;

	/**
	 * Only the positive button starts ServiceTask; the message tells the user to place import.xls
	 * in the storage root, which is FILE_NAME.
	 */
	private void show() {
		alertDialog = new AlertDialog.Builder(this)
				.setTitle("导入学生")
				.setMessage(
						"导入前请先查看导入表格的格式并且确认导入的文件名为import.xls且文件存放在手机存储卡根目录中，添加学生信息请勿使用手机office办公软件原因是手机office与电脑版的office不兼容，可能会无法导入！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						try {
							AddStudentActivity.ServiceTask conn = new AddStudentActivity.ServiceTask();
							conn.execute("");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						alertDialog.cancel();
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * Runs off the main thread. It reads FILE_NAME, joins column 0 and column 1 of every row with
	 * commas, posts code 2, then sends the request from this thread. Any exception, such as a
	 * missing file or a row with fewer than two cells, is printed and posts code 11.
	 */
	private class ServiceTask extends AsyncTask<String, Void, Void> {
		protected Void doInBackground(String... params) {
			try {

				ExcelReader er = new ExcelReader(FILE_NAME);
				list = er.getExcelContent();
				String user = "";
				StringBuffer postStr = new StringBuffer();
				// i starts at -1 and every access uses i + 1, so rows 0 through size - 1 are read.
				// An empty sheet skips the loop and leaves user empty, so user.substring(6) throws
				// and the task posts code 11.
				for (int i = -1; i < list.size() - 1; i++) {
					System.out.println("list.size()--------" + "------------"
							+ list.size());
					user += list.get(i + 1)[0] + "," + list.get(i + 1)[1] + ",";
					postStr.append(list.get(i + 1)[0]);
					postStr.append(list.get(i + 1)[1]);
				}
				user = user.substring(6);
				System.out.println("user---------------" + user);
				Message message = new Message();
				message.what = 2;
				// Code 2 is queued before the request is sent, so on the main thread the dialog is
				// created before any later message that dismisses it is handled.
				mHandler.sendMessage(message);
				// 发送请求
				MyRequest.getIns().reqAddStudent(SharedPreferencemanager.getUserId(getApplicationContext()),dmcourseId, user);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(11);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * msgWhat selects the case in initHandler and msgObj becomes msg.obj, which the add-student
	 * result case casts to String. Messages are dropped while no handler exists.
	 */
	public static void sendHandlerMessage(int msgWhat, Object msgObj) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(msgWhat, msgObj);
			mHandler.sendMessage(msg);
		}
	}

	/*************************************************************************
	 * 描述: 弹出提示信息.
	 * @param resId
	 * @param txt
	 ************************************************************************/
	private void showTips(int resId, String txt) {
		// The toast is created once, with the first text, and then reused by every later call and
		// every instance; below API 14 the shown toast is cancelled first.
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(
					AddStudentActivity.this.getApplication().getBaseContext(),
					txt, Toast.LENGTH_SHORT);
		}

		// setIcon and setText run after show, so the reused toast shows this call's icon and
		// message.
		tipsToast.show();
		tipsToast.setIcon(resId);
		tipsToast.setText(txt);
	}

	/** 获取SD卡根目录 */
	public String getSDPath() {
		// 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// sdDir is assigned only when storage is mounted; otherwise the value left by an earlier
		// call is returned.
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			System.out.println("sdDir------------" + sdDir);
		}
		return sdDir.toString();
	}

	public void readAssets() {
		AssetManager assetManager = getAssets();
		InputStream inputStream;
		try {
			inputStream = assetManager.open("import.xls");
			if (inputStream != null) {
				File folderFile = new File(folder);
				if (!folderFile.exists()) {
					folderFile.mkdir();
				}
				String filePath = folder + "import.xls";
				File apkFile = new File(filePath);
				// createNewFile does nothing if the file exists, and FileOutputStream then
				// truncates it, so an existing import.xls is replaced.
				apkFile.createNewFile();
				writeStreamToFile(inputStream, apkFile);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writeStreamToFile(InputStream stream, File file) {
		OutputStream output = null;
		try {
			try {
				output = new FileOutputStream(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			// Copies in 1024-byte chunks until read returns -1, then flushes once after the last
			// chunk.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = stream.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here whether or not the copy failed, so the asset stream
			// opened in readAssets is released by this method.
			try {
				output.close();
				output = null;
				stream.close();
				stream = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
