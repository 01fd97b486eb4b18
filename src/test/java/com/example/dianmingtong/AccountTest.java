/*
 * Drives the feedback, rename and change-password screens under Robolectric against the stub
 * server. Each test checks the refusal tip for bad input, the tip after a reply, whether the
 * screen finishes, and what the server then holds. Refused input is shown to be unsent by sent(),
 * and tip() reads the message of whichever toast came last. Tests that need a stored user call
 * login first, and any setup on the server goes through post.
 */
package com.example.dianmingtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.AppTestBase;
import com.example.util.LoadingDialog;
import com.example.util.SharedPreferencemanager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 15, 16, 19: feedback (anonymous and logged in), rename, change password. */
public class AccountTest extends AppTestBase {
	/**
	 * The same phone is both in the teacher's class roster and the parent's own registration, so
	 * the parent's rename reaches the roster.
	 */
	private static final String PARENT = "13900000002";

	/**
	 * A TipsToast keeps its message in the tips_msg view, while a plain text toast has no view, so
	 * its text comes from ShadowToast instead.
	 */
	private static String tip() {
		Toast t = ShadowToast.getLatestToast();
		return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) t.getView().findViewById(R.id.tips_msg)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * A started request shows a LoadingDialog, so this holds only while no earlier request in the
	 * same test has opened one.
	 */
	private static boolean sent() {
		return ShadowDialog.getLatestDialog() instanceof LoadingDialog;
	}

	/** Empty text is refused on the screen; typed text is sent, the screen says so and closes. */
	private void feedback(Class<? extends Activity> screen) throws Exception {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		// Two spaces count as empty, so the screen checks the trimmed text.
		type(a, R.id.yijiancontent, "  ");
		a.findViewById(R.id.yijiantijiao).performClick();
		assertEquals("意见不能为空", tip());
		assertFalse(sent());
		type(a, R.id.yijiancontent, "希望增加成绩查询");
		a.findViewById(R.id.yijiantijiao).performClick();
		// The reply arrives on a worker thread, so the test polls until the success tip appears.
		waitFor(() -> "发送成功！".equals(tip()));
		assertEquals("", ((EditText) a.findViewById(R.id.yijiancontent)).getText().toString());
		waitFor(a::isFinishing);
	}

	@Test
	public void anonymousFeedback() throws Exception {
		feedback(WeidengluYijianActivity.class);
	}

	@Test
	public void feedback() throws Exception {
		login(1, "13800000001", "王老师");
		feedback(YijianActivity.class);
	}

	@Test
	public void feedbackWithoutServerShowsFailure() throws Exception {
		login(1, "13800000001", "王老师");
		// The server is stopped before the screen opens, so the request fails while the proxy
		// still points at the closed port.
		server.stop();
		Activity a = Robolectric.buildActivity(YijianActivity.class).setup().get();
		type(a, R.id.yijiancontent, "意见");
		a.findViewById(R.id.yijiantijiao).performClick();
		waitFor(() -> "请求失败".equals(tip()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void renameChild() throws Exception {
		int teacher = login(1, "13800000001", "王老师");
		// The roster entry is the phone and the name, separated by a comma.
		post("action_flag", "reqdmteacherreateClass", "dmuserInfoId", "" + teacher, "dmcourseName", "一班", "userName", PARENT + ",小明");
		int course = post("action_flag", "reqdmteacherGetClass", "dmuserInfoId", "" + teacher).getJSONObject("data")
				.getJSONArray("list").getJSONObject(0).getInt("dmcourseId");
		// Registering the roster phone with root 2 replaces the teacher as the app's stored user.
		login(2, PARENT, "小明");
		Activity a = Robolectric.buildActivity(XiugainameActivity.class).setup().get();
		type(a, R.id.xiugainame, "小红");
		a.findViewById(R.id.title_right_btn).performClick();
		waitFor(() -> "修改成功".equals(tip()));
		assertEquals("小红", SharedPreferencemanager.getdmUserinfoName(app));
		waitFor(a::isFinishing);
		// The server's class roster now shows the child's new name.
		assertEquals("小红", post("action_flag", "reqteacherstudentlist", "dmcourseId", "" + course).getJSONObject("data")
				.getJSONArray("list").getJSONObject(0).getString("dmuserInfoName"));
	}

	@Test
	public void renameRefused() throws Exception {
		int teacher = login(1, "13800000001", "王老师");
		Activity a = Robolectric.buildActivity(XiugainameActivity.class).setup().get();
		a.findViewById(R.id.title_right_btn).performClick();
		assertEquals("姓名不能为空！", tip());
		// Twenty-one characters, one past the limit of 20.
		type(a, R.id.xiugainame, "一二三四五六七八九十一二三四五六七八九十一");
		a.findViewById(R.id.title_right_btn).performClick();
		assertEquals("姓名长度不能超过20位字符", tip());
		assertFalse(sent());
		// The account is deleted on the server, so the next valid request gets a refusal reply.
		post("action_flag", "zhuxiaozhanghao", "dmuserInfoId", "" + teacher);
		// Exactly 20 characters passes the local check and is sent.
		type(a, R.id.xiugainame, "一二三四五六七八九十一二三四五六七八九十");
		a.findViewById(R.id.title_right_btn).performClick();
		waitFor(() -> "用户不存在".equals(tip()));
		assertEquals("王老师", SharedPreferencemanager.getdmUserinfoName(app));
		assertFalse(a.isFinishing());
	}

	@Test
	public void changePassword() throws Exception {
		int teacher = login(1, "13800000001", "王老师");
		// Resolves only if the activity is declared in the manifest.
		assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, XiugaimimaActivity.class), 0));
		Activity a = Robolectric.buildActivity(XiugaimimaActivity.class).setup().get();
		// The change succeeds with 123456 as the old password, so a newly registered account on
		// the stub server accepts it.
		type(a, R.id.old_pwd, "123456");
		type(a, R.id.new_pwd, "abc789");
		type(a, R.id.re_new_pwd, "abc789");
		a.findViewById(R.id.title_right_btn).performClick();
		waitFor(() -> "修改密码成功".equals(tip()));
		waitFor(a::isFinishing);
		// Code 0 for abc789 as the old password proves the change reached the server.
		assertEquals(0, post("action_flag", "reqxiugaimima", "dmuserInfoId", "" + teacher, "oldPassword", "abc789",
				"newPassword", "abc789").getInt("code"));
	}

	@Test
	public void changePasswordRefused() throws Exception {
		login(1, "13800000001", "王老师");
		Activity a = Robolectric.buildActivity(XiugaimimaActivity.class).setup().get();
		// Each row holds old, new and confirm text plus the expected tip. Empty fields are
		// reported in the order old, new, confirm, and only then a mismatch.
		String[][] cases = { { "", "1", "1", "原密码不能会空" }, { "1", "", "1", "新密码不能会空" },
				{ "1", "1", "", "确认密码不能会空" }, { "1", "2", "3", "两次密码输入不一致" } };
		for (String[] c : cases) {
			type(a, R.id.old_pwd, c[0]);
			type(a, R.id.new_pwd, c[1]);
			type(a, R.id.re_new_pwd, c[2]);
			a.findViewById(R.id.title_right_btn).performClick();
			// No wait is needed, because these tips come from local checks and not from a reply.
			assertEquals(c[3], tip());
		}
		assertFalse(sent());
		type(a, R.id.old_pwd, "654321");
		type(a, R.id.new_pwd, "abc");
		type(a, R.id.re_new_pwd, "abc");
		a.findViewById(R.id.title_right_btn).performClick();
		waitFor(() -> "原密码错误".equals(tip()));
		assertFalse(a.isFinishing());
		// The request did run: a LoadingDialog was shown and is now hidden again.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
	}
}
