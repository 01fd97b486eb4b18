package com.example.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.example.dianmingtong.R;

/**
 * 数据提交时的加载框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_tips_loading);
		((TextView) findViewById(R.id.tips_loading_msg)).setText(message);
	}
}
