// Stand-in for the thinkland SMS SDK's SMSCaptcha: no SMS is sent; sendCaptcha makes a random 4-digit
// code for the phone and writes it to the log (tag "SMSCaptcha", "SMS to <phone>: code <code>"), which
// plays the SMS the phone would get; commitCaptcha accepts only that phone's latest code. Answers come
// on the main thread, never inside the call.
package com.thinkland.sdk.sms;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.thinkland.sdk.util.BaseData;

public class SMSCaptcha {

	private static SMSCaptcha ins;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();

	public static SMSCaptcha getInstance() {
		if (ins == null) {
			ins = new SMSCaptcha();
		}
		return ins;
	}

	public void sendCaptcha(String phone, BaseData.ResultCallBack callBack) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(phone, code);
		Log.i("SMSCaptcha", "SMS to " + phone + ": code " + code);
		answer(callBack, 0, "ok");
	}

	public void commitCaptcha(String phone, String code, BaseData.ResultCallBack callBack) {
		if (code.equals(codes.get(phone))) {
			answer(callBack, 0, "ok");
		} else {
			answer(callBack, 1, "验证码错误");
		}
	}

	private void answer(final BaseData.ResultCallBack callBack, final int errorCode, final String reason) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onResult(errorCode, reason, "");
			}
		});
	}
}
