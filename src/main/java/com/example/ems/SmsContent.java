package com.example.ems;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信观察者：收到新短信时读出最新一条里的验证码(4到6位数字)，填进输入框。
 */
public class SmsContent extends ContentObserver {
	private Activity activity;
	private EditText editText;

	public SmsContent(Activity activity, Handler handler, EditText editText) {
		super(handler);
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			String body = cursor.getString(cursor.getColumnIndex("body"));
			Matcher m = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(body);
			if (m.find()) {
				editText.setText(m.group());
			}
		}
		cursor.close();
	}
}
