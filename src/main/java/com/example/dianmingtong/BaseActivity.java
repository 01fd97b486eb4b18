package com.example.dianmingtong;

import android.app.Activity;

import com.example.util.LoadingDialog;

/**
 * 带加载框的 Activity
 */
public class BaseActivity extends Activity {

	private LoadingDialog loadingDialog;

	public void showDialog(String message) {
		loadingDialog = new LoadingDialog(this, message);
		loadingDialog.show();
	}

	public void closeDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
