/*
 * Walks the sign-in flow under Robolectric. logIn() types a phone on XinloginActivity, verify()
 * goes through the SMS screens, and register() adds the role choice and name screens, with open()
 * picking up and building each screen the app starts. The device IMEI is set before each test. A
 * number registered from another IMEI must pass SMS, while one registered from this IMEI goes
 * straight to MainActivity. Steps must run in flow order, since open() asserts which screen came
 * next. assertLoggedIn() checks both the stored preferences and the server's login answer.
 */
package com.example.dianmingtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.AppTestBase;
import com.example.util.SharedPreferencemanager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 5-8: log in by phone, SMS verification, role choice, registration of a teacher and a parent. */
public class SignInTest extends AppTestBase {
	/**
	 * Holds the intent of the screen the app started last. It is filled inside a lambda, which is
	 * why it is a field and not a local.
	 */
	private Intent started;

	/** The phone's own IMEI, as the login screen reads it. */
	@Before
	public void device() {
		// Set before each test, so the login requests carry IMEI and the own-device test can match
		// it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	@Test
	public void newTeacherAndNewParentRegister() throws Exception {
		// Login and SMS number are the same here; the teacher picks textview_laoshi and ends with
		// root 1, the parent picks textview_jiazhang and ends with root 2.
		register("13800000001", "13800000001", R.id.textview_laoshi, TeacherAddNameActivity.class, R.id.teacher_name, R.id.wancheng_teacher, "王老师");
		assertLoggedIn("13800000001", 1, "王老师");
		register("15900000002", "15900000002", R.id.textview_jiazhang, JiazhangAdNameActivity.class, R.id.jiazhangname, R.id.wanchengjiazhang, "王妈妈");
		assertLoggedIn("15900000002", 2, "王妈妈");
	}

	@Test
	public void numberChangedOnSmsScreenIsTheOneRegistered() throws Exception {
		int known = post("action_flag", "dmrequestzhuce", "userName", "李老师", "shoujihao", "13800000007",
				"dmroot", "1", "dmimei", "old-phone").getJSONObject("data").getInt("dmuserinfoId");
		// Logs in as 13800000007 but verifies 13800000008 on the SMS screen, so the new account
		// must be made for 08, under a new id.
		register("13800000007", "13800000008", R.id.textview_laoshi, TeacherAddNameActivity.class, R.id.teacher_name, R.id.wancheng_teacher, "赵老师");
		assertLoggedIn("13800000008", 1, "赵老师");
		assertTrue(known != SharedPreferencemanager.getUserId(app));
		// the number typed at login is untouched: still bound to its own phone, under its own name
		JSONObject a = post("action_flag", "dmphoneLogin", "shoujihao", "13800000007", "dmimei", "old-phone");
		assertEquals(0, a.getInt("code"));
		assertEquals("李老师", a.getJSONObject("data").getString("dmuserInfoName"));
	}

	/** A new phone: log in, verify the number (changed on the SMS screen or not) by SMS, pick the role, type the name. */
	private void register(String loginPhone, String phone, int role, Class<? extends Activity> nameScreen, int field, int button, String typed) throws Exception {
		logIn(loginPhone);
		// The SMS number is the one that gets registered, and it may differ from loginPhone.
		verify(phone, true);
		Activity choice = open(ShenfenChoiceActivity.class);
		choice.findViewById(role).performClick();
		choice.findViewById(R.id.xiayibu).performClick();
		Activity name = open(nameScreen);
		((EditText) name.findViewById(field)).setText(typed);
		name.findViewById(button).performClick();
		// Registration ends on MainActivity; open() only checks it and builds nothing.
		open(MainActivity.class);
	}

	@Test
	public void knownUserOnNewDeviceConfirmsName() throws Exception {
		// Registered from old-phone, so this device's IMEI does not match and SMS is required.
		int id = post("action_flag", "dmrequestzhuce", "userName", "李老师", "shoujihao", "13800000003",
				"dmroot", "1", "dmimei", "old-phone").getJSONObject("data").getInt("dmuserinfoId");
		logIn("13800000003");
		verify("13800000003", true);
		// The role choice is skipped because the known account already has root 1; confirming the
		// name keeps its id.
		Activity name = open(TeacherAddNameActivity.class);
		((EditText) name.findViewById(R.id.teacher_name)).setText("李老师");
		name.findViewById(R.id.wancheng_teacher).performClick();
		open(MainActivity.class);
		assertEquals(id, SharedPreferencemanager.getUserId(app));
		assertLoggedIn("13800000003", 1, "李老师");
	}

	@Test
	public void knownUserOnOwnDeviceLogsStraightIn() throws Exception {
		int id = post("action_flag", "dmrequestzhuce", "userName", "张妈妈", "shoujihao", "18600000004",
				"dmroot", "2", "dmimei", IMEI).getJSONObject("data").getInt("dmuserinfoId");
		// Same IMEI as the registration, so the login goes straight to MainActivity with no SMS.
		logIn("18600000004");
		open(MainActivity.class);
		assertEquals(id, SharedPreferencemanager.getUserId(app));
		assertEquals(2, SharedPreferencemanager.getUserRoot(app));
		assertTrue(SharedPreferencemanager.getIsLogin(app));
	}

	@Test
	public void malformedNumberAndWrongCodeRefused() throws Exception {
		// The prefix 128 is refused on the login screen itself, and nothing is started.
		logIn("12800000005");
		assertEquals("请输入正确的手机号", tip());
		assertNull(shadowOf(app).getNextStartedActivity());

		logIn("13800000006");
		// With a wrong code the tip shows and no screen opens.
		verify("13800000006", false);
		assertEquals("验证码错误", tip());
		assertNull(shadowOf(app).getNextStartedActivity());
		// After the refusal, the server's phone check for this number and device is expected to
		// answer dmcode 1.
		assertEquals(1, post("action_flag", "reqcheckshoujihao", "userName", "13800000006", "dmimei", IMEI)
				.getJSONObject("data").getInt("dmcode"));
	}

	@Test
	public void numbersOfNewerRangesLogIn() throws Exception {
		// Prefixes 145, 177 and 182 must all pass the phone-format check and reach the SMS screen.
		for (String phone : new String[] { "14500000011", "17700000012", "18200000013" }) {
			logIn(phone);
			open(YanzhengmaActivity.class);
		}
	}

	@Test
	public void smsScreenNextButtonFollowsThePhoneField() throws Exception {
		logIn("13800000016");
		YanzhengmaActivity sms = open(YanzhengmaActivity.class);
		View next = sms.findViewById(R.id.btn_next), clear = sms.findViewById(R.id.iv_clear);
		// Clearing the field disables next and hides the clear icon; typing a number turns both
		// back on.
		clear.performClick();
		assertFalse(next.isEnabled());
		assertEquals(View.GONE, clear.getVisibility());
		((EditText) sms.findViewById(R.id.et_write_phone)).setText("13800000016");
		assertTrue(next.isEnabled());
		assertEquals(View.VISIBLE, clear.getVisibility());
	}

	@Test
	public void phoneCheckFailingAfterRightCodeShowsTip() throws Exception {
		logIn("13800000014");
		// peek, not get, leaves the SMS screen's intent for verify() to take; the server is
		// stopped only after the login has its answer.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		server.stop();
		// The code is still read from the log, so it is right, but the number check after it fails
		// and shows 请求失败.
		verify("13800000014", true);
		waitFor(() -> ShadowToast.getLatestToast() != null && "请求失败".equals(tip()));
	}

	@Test
	public void nameScreenRecreatedWhileRegisteringStillRegisters() throws Exception {
		logIn("13800000015");
		verify("13800000015", true);
		Activity choice = open(ShenfenChoiceActivity.class);
		choice.findViewById(R.id.textview_laoshi).performClick();
		choice.findViewById(R.id.xiayibu).performClick();
		started = null;
		// Waits for the name screen's intent as open() does, but builds the screen with a
		// controller so it can be recreated.
		waitFor(() -> started != null || (started = shadowOf(app).getNextStartedActivity()) != null);
		ActivityController<TeacherAddNameActivity> name = Robolectric.buildActivity(TeacherAddNameActivity.class, started).setup();
		((EditText) name.get().findViewById(R.id.teacher_name)).setText("周老师");
		synchronized (server) { // the server answers once the screen has been recreated
			name.get().findViewById(R.id.wancheng_teacher).performClick();
			// Recreated while the reply is held, so the reply arrives after the screen that sent
			// the request is gone; MainActivity must still open.
			name.recreate();
		}
		open(MainActivity.class);
		assertLoggedIn("13800000015", 1, "周老师");
	}

	/** Types the phone on the login screen and taps 登录. */
	private void logIn(String phone) throws Exception {
		// A fresh login screen on each call; idle() runs the work the tap posted.
		XinloginActivity login = Robolectric.buildActivity(XinloginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.uname)).setText(phone);
		login.findViewById(R.id.denglu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** On the SMS screen: types the number, asks for the code, confirms the number, types the code got (or a wrong one) and submits it. */
	private void verify(String phone, boolean rightCode) throws Exception {
		YanzhengmaActivity sms = open(YanzhengmaActivity.class);
		((EditText) sms.findViewById(R.id.et_write_phone)).setText(phone);
		sms.findViewById(R.id.btn_next).performClick();
		// The positive button confirms the number in the dialog that follows btn_next.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CaptchaActivity captcha = open(CaptchaActivity.class);
		((EditText) captcha.findViewById(R.id.et_put_identify)).setText(rightCode ? typedCode(phone) : "0000");
		captcha.findViewById(R.id.btn_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The code the phone got by SMS (the SMS stand-in writes it to the log). */
	private String typedCode(String phone) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSCaptcha");
		// Only the newest line for the tag is used, so the code belongs to the last request; for
		// the line "SMS to 13800000001: code 1234" the result is 1234, the last four characters.
		String line = logs.get(logs.size() - 1).msg;
		assertTrue(line, line.startsWith("SMS to " + phone + ": code "));
		return line.substring(line.length() - 4);
	}

	/** Waits for the next screen the app opens, checks it is of class c and opens it. */
	private <T extends Activity> T open(Class<T> c) throws Exception {
		started = null;
		// getNextStartedActivity removes the intent from the queue; once one is found it is kept,
		// so a further poll does not replace it.
		waitFor(() -> started != null || (started = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(c.getName(), started.getComponent().getClassName());
		// MainActivity is only checked, never built, and null is returned for it.
		return c == MainActivity.class ? null : Robolectric.buildActivity(c, started).setup().get();
	}

	private void assertLoggedIn(String phone, int root, String name) throws Exception {
		assertTrue(SharedPreferencemanager.getIsLogin(app));
		assertEquals(root, SharedPreferencemanager.getUserRoot(app));
		// A server login from this device's IMEI must succeed with code 0 and return the typed
		// name and the role.
		JSONObject reply = post("action_flag", "dmphoneLogin", "shoujihao", phone, "dmimei", IMEI);
		assertEquals(0, reply.getInt("code"));
		assertEquals(name, reply.getJSONObject("data").getString("dmuserInfoName"));
		assertEquals(root, reply.getJSONObject("data").getInt("dmroot"));
	}

	private String tip() {
		// The tip toast's custom view holds the message in tips_msg.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
	}
}
