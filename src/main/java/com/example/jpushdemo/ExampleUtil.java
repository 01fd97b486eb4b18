package com.example.jpushdemo;

import android.content.Context;

import com.example.util.DeviceUtil;

public class ExampleUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isConnected(Context context) {
		return DeviceUtil.isNetworkConnected(context);
	}
}
