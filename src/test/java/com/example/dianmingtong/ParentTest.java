/*
 * Drives the parent's screens under Robolectric against the server that post() reaches. seed() has
 * a teacher create one class that holds the parent's child and a second student, then logs the
 * parent in. Each test opens real activities with open(), which waits for the screen's own loading
 * dialog to close. It reads rows through the list adapters, answers confirm dialogs with answer(),
 * and checks the server's state again with direct post() calls. The ids set by seed() are used by
 * every test, so seed() must run first in each.
 */
package com.example.dianmingtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Parent jobs: my child's classes (with records and leaving a class) and asking for leave. */
public class ParentTest extends AppTestBase {
	/**
	 * PARENT and OTHER also serve as the phones in the class's student list, which is how the
	 * parent's login ends up as the first student.
	 */
	static final String TEACHER = "13800000001", PARENT = "13900000002", OTHER = "13900000003";
	/**
	 * User and class ids that seed() fills in; they stay 0 until it has run.
	 */
	int teacher, parent, other, class1;

	/** A teacher's class "一班" with the parent's child and one more student, then the parent logs in. */
	void seed() throws Exception {
		teacher = login(1, TEACHER, "王老师");
		// userName holds phone,name pairs separated by commas: here two students, 小明 at PARENT and
		// 小红 at OTHER, in that order.
		post("action_flag", "reqdmteacherreateClass", "dmuserInfoId", "" + teacher, "dmcourseName", "一班",
				"userName", PARENT + ",小明," + OTHER + ",小红");
		// The teacher has only this one class, so index 0 is it.
		class1 = classes(teacher).getJSONObject(0).getInt("dmcourseId");
		JSONArray students = post("action_flag", "reqteacherstudentlist", "dmcourseId", "" + class1)
				.getJSONObject("data").getJSONArray("list");
		// Index 1 is the second student named, the one at OTHER.
		other = students.getJSONObject(1).getInt("dmuserInfoId");
		// seed() ends with the parent's login, so the screens the tests open next show the
		// parent's data.
		parent = login(2, PARENT, "小明");
		// The parent's login must return the same id as the first student, so the parent account
		// and the child's student record are one user; the later checks rely on that.
		assertEquals(students.getJSONObject(0).getInt("dmuserInfoId"), parent);
	}

	/**
	 * Also called for the parent, to see whether leaving a class reached the server.
	 */
	JSONArray classes(int user) throws Exception {
		return post("action_flag", "reqdmteacherGetClass", "dmuserInfoId", "" + user).getJSONObject("data").getJSONArray("list");
	}

	/** Builds the screen and waits until its loading dialog is closed by its own reply. */
	<T extends Activity> T open(Class<T> c, Intent intent) throws Exception {
		// setup() runs create, start and resume; the screen sends its request from there and gets
		// the answer later, hence the wait.
		T a = Robolectric.buildActivity(c, intent).setup().get();
		waitLoaded();
		return a;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void waitLoaded() throws Exception {
		// Takes the most recent dialog, so this must run right after the step that showed the
		// loading dialog, before any other dialog appears.
		Dialog d = ShadowDialog.getLatestDialog();
		waitFor(() -> !d.isShowing());
	}

	static String row(Activity a, int listId, int textId, int i) {
		ListView lv = a.findViewById(listId);
		// Builds a fresh row view from the adapter instead of reading the ListView's drawn
		// children, so any position can be read whether or not it has been laid out.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(textId)).getText().toString();
	}

	static int rows(Activity a, int listId) {
		return ((ListView) a.findViewById(listId)).getAdapter().getCount();
	}

	static String tip() {
		// Tips here use a custom toast view; the message is read from its tips_msg text.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
	}

	/** DialogUtil puts "确定" on the negative button and "取消" on the positive one. */
	void answer(boolean sure) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Asserting the label as well makes a swap of the two buttons fail the test instead of
		// pressing the wrong one.
		Button b = d.getButton(sure ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
		assertEquals(sure ? "确定" : "取消", b.getText());
		b.performClick();
		// Runs the click's queued work on the main looper.
		idle();
	}

	@Test
	public void myChildsClassesShowRecordsAndLeaveAClass() throws Exception {
		seed();
		// The teacher's roll call gives the parent's child dmstatus 1 and the other student
		// dmstatus 2.
		post("action_flag", "reqdianming", "dmuserInfoId", "" + teacher, "dmcourseId", "" + class1, "qingjia",
				"{\"qingjia\":[{\"dmuserInfoId\":" + parent + ",\"dmstatus\":1},{\"dmuserInfoId\":" + other + ",\"dmstatus\":2}]}");
		JiazhangClassActivity list = open(JiazhangClassActivity.class, null);
		// One row, because the parent is a student of 一班 only.
		assertEquals(1, rows(list, R.id.listview));
		assertEquals("一班", row(list, R.id.listview, R.id.teacher_class_name, 0));

		ListView lv = list.findViewById(R.id.listview);
		// Clicking row 0 must start the records screen; the test takes that intent from the list
		// screen and builds the screen itself.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(JiazhangdaoxiaoActivity.class.getName(), next.getComponent().getClassName());
		JiazhangdaoxiaoActivity records = open(JiazhangdaoxiaoActivity.class, next);
		assertEquals(1, rows(records, R.id.tongji_listview));
		// Only the child's own record shows, one row, and its dmstatus 1 reads as 已到校; the other
		// student's mark of 2 does not appear.
		assertTrue(row(records, R.id.tongji_listview, R.id.textview, 0).endsWith("已到校"));

		// Tapping shan on row 0 raises a confirm dialog; idle() lets it show before answer() looks
		// for it.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.shan).performClick();
		idle();
		answer(true);
		// Confirming sends the request, which shows a loading dialog; the checks below wait until
		// the reply has closed it.
		waitLoaded();
		assertEquals(0, rows(list, R.id.listview));
		// The server agrees: the parent no longer has any class.
		assertEquals(0, classes(parent).length());
	}

	@Test
	public void askForLeaveReachesTheTeacher() throws Exception {
		seed();
		QingjiaClassActivity leave = open(QingjiaClassActivity.class, null);
		assertEquals("一班", row(leave, R.id.listview, R.id.teacher_class_name, 0));
		ListView lv = leave.findViewById(R.id.listview);
		// Tapping the class asks for confirmation before any request is sent.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		idle();
		answer(true);
		waitLoaded();
		assertEquals("请假成功！", tip());
		// On success the tip shows and the screen closes itself.
		waitFor(leave::isFinishing);

		JSONObject child = post("action_flag", "reqteacherstudentlist", "dmcourseId", "" + class1)
				.getJSONObject("data").getJSONArray("list").getJSONObject(0);
		assertEquals(parent, child.getInt("dmuserInfoId"));
		// After the leave, the child's numweidao on the server is 3.
		assertEquals(3, child.getInt("numweidao"));
		// Logging the teacher in again makes QingjiatiaoActivity show the teacher's notes.
		login(1, TEACHER, "王老师");
		QingjiatiaoActivity notes = open(QingjiatiaoActivity.class, null);
		assertEquals(1, rows(notes, R.id.qingjiatiao_listview));
		String note = row(notes, R.id.qingjiatiao_listview, R.id.qingjiatiaotextview, 0);
		// The note names the class and the child, then the time of the request, and ends with 请假.
		assertTrue(note, note.startsWith("一班的小明在") && note.endsWith("请假"));
	}

	@Test
	public void cancelChangesNothingAndARefusedLeaveShowsTheReason() throws Exception {
		seed();
		JiazhangClassActivity list = open(JiazhangClassActivity.class, null);
		ListView lv = list.findViewById(R.id.listview);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.shan).performClick();
		idle();
		answer(false);
		// Cancelling must send nothing: no loading dialog is left showing, and the class stays,
		// both on screen and on the server.
		assertFalse("no request sent", ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, rows(list, R.id.listview));
		assertEquals(1, classes(parent).length());

		QingjiaClassActivity leave = open(QingjiaClassActivity.class, null);
		lv = leave.findViewById(R.id.listview);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		idle();
		answer(false);
		assertFalse("no request sent", ShadowDialog.getLatestDialog().isShowing());
		// No leave note reached the teacher either.
		JSONObject notes = post("action_flag", "reqqingjiatiao", "dmuserInfoId", "" + teacher);
		assertEquals(0, notes.getJSONObject("data").getJSONArray("list").length());

		// The class is removed on the server behind the open screen, so the row now points at a
		// class that no longer exists.
		post("action_flag", "reqjieban", "dmcourseId", "" + class1);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		idle();
		answer(true);
		waitLoaded();
		// The refusal shows the server's reason, and the screen stays open.
		assertEquals("班级不存在", tip());
		assertFalse(leave.isFinishing());
	}

	/** Codes 29 and 32 are shared by two requests each: every reply must reach the screen that asked. */
	@Test
	public void sharedCodesReachTheScreenThatAsked() throws Exception {
		seed();
		// A second class, 二班, also holds the child, so both list screens have two rows.
		post("action_flag", "reqdmteacherreateClass", "dmuserInfoId", "" + teacher, "dmcourseName", "二班",
				"userName", PARENT + ",小明");
		// The child's leave is in 一班, and the other student's roll-call mark of 1 is that
		// student's only record, so the two screens expect different answers.
		post("action_flag", "reqqingjia", "dmuserInfoId", "" + parent, "dmcourseId", "" + class1);
		post("action_flag", "reqdianming", "dmuserInfoId", "" + teacher, "dmcourseId", "" + class1, "qingjia",
				"{\"qingjia\":[{\"dmuserInfoId\":" + other + ",\"dmstatus\":1}]}");

		// The two list screens stay alive at the same time, and each must keep its own list of two
		// classes.
		JiazhangClassActivity mine = open(JiazhangClassActivity.class, null);
		QingjiaClassActivity leave = open(QingjiaClassActivity.class, null);
		assertEquals(2, rows(mine, R.id.listview));
		assertEquals(2, rows(leave, R.id.listview));

		ListView lv = mine.findViewById(R.id.listview);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		// Row 0 is 一班, and its records show the child's leave.
		JiazhangdaoxiaoActivity records = open(JiazhangdaoxiaoActivity.class, shadowOf(mine).getNextStartedActivity());
		assertEquals(1, rows(records, R.id.tongji_listview));
		assertTrue(row(records, R.id.tongji_listview, R.id.textview, 0).endsWith("请假"));
		// The details screen gets OTHER's student id through the usertinfoId extra and must show
		// that student's 已到校 record, not the child's leave.
		XiangxiActivity details = open(XiangxiActivity.class,
				new Intent(app, XiangxiActivity.class).putExtra("usertinfoId", "" + other));
		assertEquals(1, rows(details, R.id.tongji_listview));
		assertTrue(row(details, R.id.tongji_listview, R.id.textview, 0).endsWith("已到校"));
	}
}
