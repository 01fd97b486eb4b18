package com.example.dianmingtong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.util.Constants;

/**
 * 关于：显示版本号和版本时间
 */
public class VersionActivity extends Activity implements View.OnClickListener {
	private Button title_left_btn;
	private TextView version_detail_content;
	private TextView version_time_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口风格全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.version);
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		version_detail_content = (TextView) findViewById(R.id.version_detail_content);
		version_time_content = (TextView) findViewById(R.id.version_time_content);
		version_detail_content.setText(Constants.GET_REQUEST_URI.versionCode);
		version_time_content.setText(Constants.GET_REQUEST_URI.versionTime);
		title_left_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
