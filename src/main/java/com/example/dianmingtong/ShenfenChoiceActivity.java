/*
 * Lets the user pick one of two roles by tapping one of two text labels, and stores the pick
 * through SharedPreferencemanager.setUserRoot as 1 or 2. The tapped label turns green and the
 * other turns white. The next-step button reads the stored role back and opens
 * TeacherAddNameActivity for 1 or JiazhangAdNameActivity for 2, closing this screen. The back
 * button only closes the screen.
 */
package com.example.dianmingtong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.util.SharedPreferencemanager;

/**
 * @description 身份选择 界面
 */

@SuppressWarnings("deprecation")
public class ShenfenChoiceActivity extends Activity implements View.OnClickListener {
	private Button zhuceback;
	private Button xiayibu;
	private TextView textview_jiazhang;
	private TextView textview_laoshi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shenfen);
		init();
	}

	private void init() {
		zhuceback = (Button) findViewById(R.id.zhuceback);
		xiayibu = (Button) findViewById(R.id.xiayibu);
		textview_laoshi = (TextView) findViewById(R.id.textview_laoshi);
		textview_jiazhang = (TextView) findViewById(R.id.textview_jiazhang);
		zhuceback.setOnClickListener(this);
		xiayibu.setOnClickListener(this);
		textview_laoshi.setOnClickListener(this);
		textview_jiazhang.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.zhuceback:
			finish();
			break;

		case R.id.textview_laoshi:
			textview_laoshi.setBackgroundColor(Color.GREEN);
			// Role 1 is the value the next-step button maps to TeacherAddNameActivity; the role is
			// saved at once on tap, not when the user moves on.
			SharedPreferencemanager.setUserRoot(1, ShenfenChoiceActivity.this);
			textview_jiazhang.setBackgroundColor(Color.WHITE);
			break;

		case R.id.textview_jiazhang:
			textview_jiazhang.setBackgroundColor(Color.GREEN);
			SharedPreferencemanager.setUserRoot(2, ShenfenChoiceActivity.this);
			textview_laoshi.setBackgroundColor(Color.WHITE);
			break;
		case R.id.xiayibu:
			// The role is read back from preferences, not from this screen's taps, so a role saved
			// earlier also counts; any stored value other than 1 or 2 leaves the user on this
			// screen.
			if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 1) {
				intent = new Intent(getApplicationContext(), TeacherAddNameActivity.class);
				startActivity(intent);
				finish();
			} else if (SharedPreferencemanager.getUserRoot(getApplicationContext()) == 2) {
				intent = new Intent(getApplicationContext(), JiazhangAdNameActivity.class);
				startActivity(intent);
				finish();
			}
		
			break;
		default:
			break;
		}
	}
}
