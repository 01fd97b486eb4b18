package com.example.dianmingtong;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.SharedPreferencemanager;
import com.example.util.TipsToast;
import com.thinkland.sdk.sms.SMSCaptcha;
import com.thinkland.sdk.util.BaseData;

/**
 * 填写短信验证码。验证通过后通知YanzhengmaActivity(47)去检查手机号。
 */
public class CaptchaActivity extends Activity implements View.OnClickListener {
	private TextView tv_phone;
	private EditText et_put_identify;
	private Button btn_submit, zhuceback;
	private String phone;

	private SMSCaptcha captcha;
	private static TipsToast tipsToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏显示
		setContentView(R.layout.activity_captcha);
		captcha = SMSCaptcha.getInstance();
		phone = getIntent().getStringExtra("phone");

		zhuceback = (Button) findViewById(R.id.zhuceback);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_put_identify = (EditText) findViewById(R.id.et_put_identify);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_phone.setText(getIntent().getStringExtra("formatedPhone"));

		zhuceback.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuceback:
			finish();
			break;
		// 提交验证码
		case R.id.btn_submit:
			String code = et_put_identify.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showTips(R.drawable.tips_warning, "请输入验证码");
				break;
			}
			captcha.commitCaptcha(phone, code, new BaseData.ResultCallBack() {
				@Override
				public void onResult(int errorCode, String reason, String result) {
					Log.v("CaptchaActivity", "code:" + errorCode + ";reason:" + reason);
					if (errorCode == 0) {
						// 验证码对了：检查手机号和注册都用这个验证过的号码；由验证页向服务器反请求（回复 47 再检查手机号）
						SharedPreferencemanager.setzhuceshoujihao(phone, getApplicationContext());
						YanzhengmaActivity.instance.reqyanzhengmahao(code, phone);
						finish();
					} else {
						showTips(R.drawable.tips_error, "验证码错误");
					}
				}
			});
			break;
		default:
			break;
		}
	}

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
