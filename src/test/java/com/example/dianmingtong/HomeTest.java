/*
 * Tests both home screens under Robolectric with the stub server. It covers the not-logged-in
 * home, the logged-in home for teacher and parent, the side menu, the update dialog and download,
 * share, push calls, logout, login from elsewhere and account deletion. Started activities are
 * only recorded, so next() and started() read them from the application shadow. startMain waits
 * for the start-up replies, which come from worker threads, and leaves the update prompt open;
 * startMainNoUpdateDialog closes it. Expected share text and the update file come from the stub
 * server's files under stubs/server.
 */
package com.example.dianmingtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.AppTestBase;
import com.example.util.DianMingApplication;
import com.example.util.LoadingDialog;
import com.example.util.MediaCenter;
import com.example.util.SharedPreferencemanager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import stubserver.GogoServer;

/** Jobs 3, 9-12, 14, 17, 18, 31, 32: the two home screens, their menu, update, share and push. */
public class HomeTest extends AppTestBase {
	private static final String TEACHER = "13800000001";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * MediaCenter.getIns() lives for the whole process, so ad entries kept by an earlier test are
	 * dropped before each test.
	 */
	@Before
	public void clearAds() {
		MediaCenter.getIns().clearGuangaoMap();
	}

	/**
	 * Expects every toast to carry a tips_msg view, and returns null when none was shown.
	 */
	private static String tip() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.tips_msg)).getText().toString();
	}

	private static int dots(Activity a) {
		return ((ViewGroup) a.findViewById(R.id.dot_layout)).getChildCount();
	}

	/**
	 * Idling the main looper runs whatever the button handler posted before the test checks the
	 * result.
	 */
	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Null when the app has started nothing since the last call; the back-key test relies on this.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	private String started() {
		return next().getComponent().getClassName();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Builds the logged-in home and waits for its start-up replies; the update dialog [50] is still open. */
	private ActivityController<MainActivity> startMain() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity m = c.get();
		// Polls until both text fields are loaded, two indicator dots exist and an alert dialog,
		// the update prompt, is up.
		waitFor(() -> m.tips != null && m.textqian != null && dots(m) == 2 && ShadowAlertDialog.getLatestAlertDialog() != null);
		return c;
	}

	private MainActivity startMainNoUpdateDialog() throws Exception {
		MainActivity m = startMain().get();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		return m;
	}

	private Properties settings() throws Exception {
		Properties p = new Properties();
		// Read as UTF-8 through a Reader, because Properties.load on a raw stream would decode
		// ISO-8859-1 and garble non-Latin values.
		try (Reader in = new InputStreamReader(Files.newInputStream(new File("stubs/server/settings.properties").toPath()), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p;
	}

	private String shareText() throws Exception {
		// The share message is the two configured halves joined by one space.
		return settings().getProperty("share.textqian") + " " + settings().getProperty("share.texthou");
	}

	@Test
	public void notLoggedInHome() throws Exception {
		WeidenglumainActivity w = Robolectric.buildActivity(WeidenglumainActivity.class).setup().get();
		waitFor(() -> dots(w) == 2 && w.tips != null && w.textqian != null);
		w.findViewById(R.id.l3).performClick();
		assertEquals("请联系示例客服000-00000000", tip());
		w.findViewById(R.id.title_right_btn).performClick();
		Intent dial = next();
		// Action and number are joined into one string, so a single assertion checks both.
		assertEquals(Intent.ACTION_DIAL + " tel:000-00000000", dial.getAction() + " " + dial.getDataString());
		w.findViewById(R.id.l7).performClick();
		// l7 starts a chooser; the actual send intent sits inside it under EXTRA_INTENT.
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(shareText(), send.getStringExtra(Intent.EXTRA_TEXT));
		w.findViewById(R.id.l5).performClick();
		assertEquals(WeidengluYijianActivity.class.getName(), started());
		w.findViewById(R.id.l1).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未登录，快去登录吧！", shadowOf(ask).getMessage());
		// On this dialog the negative button goes to login and closes the home screen.
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(XinloginActivity.class.getName(), started());
		assertTrue(w.isFinishing());
	}

	@Test
	public void notLoggedInHomeClosesItsLoadingDialogWhenRequestsFail() throws Exception {
		// With the server down, the start-up requests fail, and the loading dialog must still be
		// hidden.
		server.stop();
		Robolectric.buildActivity(WeidenglumainActivity.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog);
		waitFor(() -> "请求失败".equals(tip()));
		assertFalse(loading.isShowing());
	}

	@Test
	public void notLoggedInHomeQuitsOnSecondBack() throws Exception {
		WeidenglumainActivity w = Robolectric.buildActivity(WeidenglumainActivity.class).setup().get();
		w.findViewById(R.id.l6).performClick();
		// The positive button of the l6 dialog starts nothing, as the null from next() shows.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertNull(next());
		// The first back press only shows the tip; the second calls System.exit(0).
		w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", tip());
		assertFalse(w.isFinishing());
		SecurityManager keep = System.getSecurityManager();
		// Allows every permission but turns exit into an exception, so the test sees
		// System.exit(0) without the JVM stopping. The previous manager is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(keep);
		}
		assertTrue(w.isFinishing());
	}

	@Test
	public void loggedInHomeForTeacher() throws Exception {
		int teacher = login(1, TEACHER, "王老师");
		// Builds a class with one child, then files a leave request for that child, so the home
		// screen shows its red dot.
		post("action_flag", "reqdmteacherreateClass", "dmuserInfoId", "" + teacher, "dmcourseName", "一班", "userName", "13900000002,小明");
		int course = post("action_flag", "reqdmteacherGetClass", "dmuserInfoId", "" + teacher).getJSONObject("data")
				.getJSONArray("list").getJSONObject(0).getInt("dmcourseId");
		JSONObject child = post("action_flag", "reqteacherstudentlist", "dmcourseId", "" + course).getJSONObject("data")
				.getJSONArray("list").getJSONObject(0);
		post("action_flag", "reqqingjia", "dmuserInfoId", "" + child.getInt("dmuserInfoId"), "dmcourseId", "" + course);
		MainActivity m = startMainNoUpdateDialog();
		waitFor(() -> m.findViewById(R.id.reddian).getVisibility() == View.VISIBLE);
		assertEquals("欢迎回来，王老师", text(m, R.id.textView_name));
		assertEquals("上课点名", text(m, R.id.dianming));
		// Every loading dialog opened during start-up has been hidden again.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof LoadingDialog && d.isShowing());
		}
		m.findViewById(R.id.l4).performClick();
		assertEquals("请联系示例客服000-00000000", tip());
		m.findViewById(R.id.title_right_btn).performClick();
		assertEquals("tel:000-00000000", next().getDataString());
		m.findViewById(R.id.l6).performClick();
		// Opening the leave list through l6 hides the red dot.
		assertEquals(View.INVISIBLE, m.findViewById(R.id.reddian).getVisibility());
		assertEquals(QingjiatiaoActivity.class.getName(), started());
	}

	@Test
	public void loggedInHomeForParentAndShare() throws Exception {
		login(2, "13900000002", "小明");
		MainActivity m = startMainNoUpdateDialog();
		assertEquals("到校情况", text(m, R.id.dianming));
		assertEquals("请        假", text(m, R.id.qingjiatiao));
		assertEquals("修改孩子姓名", text(m, R.id.xiugainamebt));
		// For a parent the labels change and the greeting line is hidden.
		assertEquals(View.GONE, m.findViewById(R.id.textView_name).getVisibility());
		m.findViewById(R.id.l7).performClick();
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(shareText(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void pushStandInTakesInitPauseResumeAndAlias() throws Exception {
		login(1, TEACHER, "王老师");
		assertTrue(app instanceof DianMingApplication);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.pause().resume();
		StringBuilder calls = new StringBuilder();
		// Each push call is logged under the JPush tag; joining the messages with | checks their
		// order, including the extra onPause and onResume.
		ShadowLog.getLogsForTag("JPush").forEach(l -> calls.append(l.msg).append('|'));
		assertEquals("setDebugMode true|init|onResume MainActivity|setAliasAndTags alias=" + IMEI
				+ " tags=null|onPause MainActivity|onResume MainActivity|", calls.toString());
	}

	@Test
	public void loginElsewhereLogsOut() throws Exception {
		login(1, TEACHER, "王老师");
		ActivityController<MainActivity> c = startMain();
		// Registers the same phone again with another IMEI. On the next resume the app shows the
		// tip, clears the login and returns to XinloginActivity.
		post("action_flag", "dmrequestzhuce", "userName", "王老师", "shoujihao", TEACHER, "dmroot", "1", "dmimei", "355000000000002");
		c.pause().resume();
		waitFor(() -> "帐号异常，可能在别处登录！3秒后自动退出！".equals(tip()));
		assertFalse(SharedPreferencemanager.getIsLogin(app));
		waitFor(() -> c.get().isFinishing());
		assertEquals(XinloginActivity.class.getName(), started());
	}

	@Test
	public void optionalUpdateDownloadsAndInstalls() throws Exception {
		login(1, TEACHER, "王老师");
		startMain();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，立即更新吗？", shadowOf(ask).getMessage());
		assertTrue(shadowOf(ask).isCancelable());
		click(ask, DialogInterface.BUTTON_POSITIVE);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正在更新", shadowOf(download).getTitle());
		// The download dialog closes itself once the file is fetched, with its bar at 100.
		waitFor(() -> !download.isShowing());
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.progress)).getProgress());
		Intent install = next();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file handed to the installer must match the stub server's update.apk byte for byte.
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/server/files/update.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath())));
	}

	@Test
	public void forcedUpdateCannotBeDismissed() throws Exception {
		Properties p = settings();
		// The copied settings differ only in version.isMust, set to "0"; the assertions below show
		// the prompt then cannot be cancelled.
		p.setProperty("version.isMust", "0");
		File dir = tmp.newFolder();
		new File(dir, "files").mkdir();
		// update.apk is copied into files/ beside the new settings, the same layout stubs/server
		// has.
		Files.copy(new File("stubs/server/files/update.apk").toPath(), new File(dir, "files/update.apk").toPath());
		try (FileOutputStream out = new FileOutputStream(new File(dir, "settings.properties"))) {
			p.store(out, null);
		}
		server.stop();
		// The settings path is set only while this server is built and is cleared in finally, so
		// servers built in later tests read the default file.
		System.setProperty("stubserver.settings", new File(dir, "settings.properties").getPath());
		try {
			server = new GogoServer(0);
		} finally {
			System.clearProperty("stubserver.settings");
		}
		server.start();
		// The new server listens on its own free port, so the proxy port must follow it.
		System.setProperty("http.proxyPort", "" + server.getPort());
		login(1, TEACHER, "王老师");
		startMain();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(ask).isCancelable());
		click(ask, DialogInterface.BUTTON_POSITIVE);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(download).isCancelable());
		assertEquals(View.GONE, download.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		waitFor(() -> !download.isShowing());
		assertEquals("application/vnd.android.package-archive", next().getType());
	}

	@Test
	public void sideMenuOpensByDragAndShowsAbout() throws Exception {
		login(1, TEACHER, "王老师");
		MainActivity m = startMainNoUpdateDialog();
		SlideHolder holder = m.findViewById(R.id.slideHolder);
		View menu = holder.getChildAt(0);
		assertEquals(View.INVISIBLE, menu.getVisibility());
		long t = SystemClock.uptimeMillis();
		// Touches 20 ms apart at y 300 move x from 20 to 85 to 150 and lift at 150, a rightward
		// drag of 130 pixels.
		float[] xs = { 20, 85, 150, 150 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			holder.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], 300, 0));
		}
		// The menu, child 0, becomes visible and the content, child 1, shifts right.
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(holder.getChildAt(1).getTranslationX() > 0);
		m.findViewById(R.id.guanyubt).performClick();
		Intent about = next();
		assertEquals(VersionActivity.class.getName(), about.getComponent().getClassName());
		VersionActivity v = Robolectric.buildActivity(VersionActivity.class, about).setup().get();
		assertEquals("1.1", text(v, R.id.version_detail_content));
		assertEquals("2015-4-8", text(v, R.id.version_time_content));
		v.findViewById(R.id.title_left_btn).performClick();
		assertTrue(v.isFinishing());
	}

	@Test
	public void logoutThenNextStartIsNotLoggedInHome() throws Exception {
		login(1, TEACHER, "王老师");
		MainActivity m = startMainNoUpdateDialog();
		m.findViewById(R.id.tuichudenglubu).performClick();
		assertEquals(XinloginActivity.class.getName(), started());
		assertTrue(m.isFinishing());
		// isfirstrun is set to false in the share preferences file; with the login cleared, the
		// start screen's button then opens the not-logged-in home.
		app.getSharedPreferences("share", 0).edit().putBoolean("isfirstrun", false).commit();
		ShouyeActivity s = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		s.findViewById(R.id.bt).performClick();
		assertEquals(WeidenglumainActivity.class.getName(), started());
	}

	@Test
	public void deleteAccountAfterTwoConfirmations() throws Exception {
		int teacher = login(1, TEACHER, "王老师");
		MainActivity m = startMainNoUpdateDialog();
		m.findViewById(R.id.zhanghaozhuxiao).performClick();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注销功能将导致账号相关信息删除，是否继续？", shadowOf(first).getMessage());
		// On both confirmation dialogs the negative button means go on.
		click(first, DialogInterface.BUTTON_NEGATIVE);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您所创建的班级将全部自动解散，其它信息也将一并删除。是否继续？", shadowOf(second).getMessage());
		click(second, DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> "注销成功！3秒后自动跳转到登录界面！".equals(tip()));
		assertFalse(SharedPreferencemanager.getIsLogin(app));
		waitFor(m::isFinishing);
		assertEquals(XinloginActivity.class.getName(), started());
		// The server no longer knows the deleted user.
		assertEquals("用户不存在", post("action_flag", "reqdmteacherGetClass", "dmuserInfoId", "" + teacher).getString("message"));
	}

	@Test
	public void deleteAccountCancelledKeepsIt() throws Exception {
		int teacher = login(1, TEACHER, "王老师");
		MainActivity m = startMainNoUpdateDialog();
		m.findViewById(R.id.zhanghaozhuxiao).performClick();
		// The positive button cancels, first at step one and then at step two.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		m.findViewById(R.id.zhanghaozhuxiao).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// No request is made, and both the server account and the stored login remain.
		assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		assertEquals(0, post("action_flag", "reqdmteacherGetClass", "dmuserInfoId", "" + teacher).getInt("code"));
		assertTrue(SharedPreferencemanager.getIsLogin(app));
	}
}
