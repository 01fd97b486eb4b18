/*
 * Application subclass that starts JPush with debug logging and CommonFun at process start,
 * exposes itself through a static instance, and holds the logged-in user in memory until
 * saveUserInfo copies its fields into SharedPreferencemanager.
 */
package com.example.util;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.example.bean.DmuserInfo;
import com.thinkland.sdk.util.CommonFun;

public class DianMingApplication extends Application {

	DmuserInfo dmuserInfo;
	/**
	 * Null until onCreate runs; set there, and replaceable through setIns.
	 */
	public static DianMingApplication ins;

	public static void setIns(DianMingApplication ins) {
		DianMingApplication.ins = ins;
	}

	public DmuserInfo getDmuserInfo() {
		return dmuserInfo;
	}

	public void setDmuserInfo(DmuserInfo dmuserInfo) {
		this.dmuserInfo = dmuserInfo;
	}

	public static DianMingApplication getIns() {
		return ins;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化jpush
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
		ins = this;
		CommonFun.initialize(getApplicationContext(), true);
	}

	/**
	 * Requires setDmuserInfo to have been called first, since every line reads dmuserInfo; each
	 * field goes to its own preference setter along with the application context.
	 */
	public void saveUserInfo() {
		SharedPreferencemanager.setdmpassword(
				dmuserInfo.getDmpassword(), this.getApplicationContext());
		SharedPreferencemanager.setdmUserinfoName(
				dmuserInfo.getDmuserInfoName(), this.getApplicationContext());
		SharedPreferencemanager.setdmuserInfotouxiang(
				dmuserInfo.getDmuserInfotouxiang(), this.getApplicationContext());
		SharedPreferencemanager.setdmuserName(
				dmuserInfo.getDmuserName(), this.getApplicationContext());
		SharedPreferencemanager.setdmtype(
				dmuserInfo.getDmtype(), this.getApplicationContext());
		SharedPreferencemanager.setIsLogin(
				dmuserInfo.getIslogin(), this.getApplicationContext());
		SharedPreferencemanager.setUserId(
				dmuserInfo.getDmuserInfoId(), this.getApplicationContext());
		SharedPreferencemanager.setUserRoot(
				dmuserInfo.getDmroot(), this.getApplicationContext());
	}

}
