package com.example.dianmingtong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTestBase;
import com.example.util.MyHttpUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A logged-in teacher, classes seeded the way CreateclassActivity sends them, and screen helpers. */
public abstract class TeacherTestBase extends AppTestBase {
	protected int teacher;

	@Before
	public void loginTeacher() throws Exception {
		teacher = login(1, "13800000001", "王老师");
	}

	/** Creates a class with "account,name,..." students as reqdmteacherreateClass does; returns its id. */
	protected int seedClass(String name, String students) throws Exception {
		post("action_flag", "reqdmteacherreateClass", "dmuserInfoId", "" + teacher, "dmcourseName", name, "userName", students);
		JSONArray list = classes();
		return list.getJSONObject(list.length() - 1).getInt("dmcourseId");
	}

	protected JSONArray classes() throws Exception {
		return post("action_flag", "reqdmteacherGetClass", "dmuserInfoId", "" + teacher).getJSONObject("data").getJSONArray("list");
	}

	protected JSONArray students(int course) throws Exception {
		return post("action_flag", "reqteacherstudentlist", "dmcourseId", "" + course).getJSONObject("data").getJSONArray("list");
	}

	protected <T extends Activity> T start(Class<T> c) throws InterruptedException {
		T screen = Robolectric.buildActivity(c).setup().get();
		settle();
		return screen;
	}

	/** Waits until a screen is started, checks it is c and builds it from that intent. */
	protected <T extends Activity> T next(Activity from, Class<T> c) throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		T screen = Robolectric.buildActivity(c, i).setup().get();
		settle();
		return screen;
	}

	/**
	 * Lets the screen lay out (a spinner then asks) and waits until the loading dialog is gone and every
	 * request sent (a spinner's pick may send two) is answered and handled.
	 */
	protected void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> (loading == null || !loading.isShowing()) && Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(MyHttpUtil.class.getName())));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for n rows and returns row i as laid out on screen. */
	protected View row(ListView list, int n, int i) throws InterruptedException {
		waitFor(() -> list.getAdapter().getCount() == n);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(n, list.getChildCount());
		return list.getChildAt(i);
	}

	protected String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Text of the last TipsToast shown. */
	protected String tip() {
		return text(ShadowToast.getLatestToast().getView(), R.id.tips_msg);
	}

	/** Opens my classes and taps row i: the student list of that class. */
	protected StudentlistActivity openClass(int n, int i) throws InterruptedException {
		ClassActivity classes = start(ClassActivity.class);
		ListView list = classes.findViewById(R.id.listview);
		list.performItemClick(row(list, n, i), i, i);
		return next(classes, StudentlistActivity.class);
	}
}
