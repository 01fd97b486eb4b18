/*
 * Runs a teacher's roll call, attendance query and leave-note screens under Robolectric, using
 * TeacherTestBase's helpers to seed classes, start screens and read rows. Each test seeds data on
 * the server with post() or seedClass() and opens the screen as a teacher would, often from an
 * icon on the first row of ClassActivity. It then acts on the views and checks the server's state
 * through students() or notes(). Button states are compared by the drawable resource each
 * background was created from, via background().
 */
package com.example.dianmingtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.util.SharedPreferencemanager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** Teacher jobs 26-28: roll call, attendance query with details, leave notes. */
public class RollCallTest extends TeacherTestBase {

	/** A parent's leave request, as QingjiaClassActivity sends it. */
	private void seedLeave(int course, int student) throws Exception {
		// Sends the same request the parent's screen sends, so the student has leave in that
		// course today.
		post("action_flag", "reqqingjia", "dmuserInfoId", "" + student, "dmcourseId", "" + course);
	}

	/** Taps icon id (dian or cha) of the first class in my classes. */
	private <T extends Activity> T openFromIcon(int id, Class<T> screen) throws Exception {
		ClassActivity classes = start(ClassActivity.class);
		// The class list is expected to hold one row; the icon on row 0 opens the next screen,
		// which next() checks and builds.
		row(classes.findViewById(R.id.listview), 1, 0).findViewById(id).performClick();
		return next(classes, screen);
	}

	private int background(View row, int id) {
		// getCreatedFromResId gives the drawable resource the background was loaded from, so marks
		// can be compared with R.drawable ids.
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void rollCallPresetsMarksAndSubmits() throws Exception {
		// Three students in this order: 张三, 李四, 王五; 王五 is index 2 and gets the leave.
		int course = seedClass("一班", "13900000001,张三,13900000002,李四,13900000003,王五");
		int wangwu = students(course).getJSONObject(2).getInt("dmuserInfoId");
		seedLeave(course, wangwu);
		DianmingActivity call = openFromIcon(R.id.dian, DianmingActivity.class);
		ListView list = call.findViewById(R.id.student_listview);
		// Rows keep the seeded order, so index 2 is 王五, the student on leave.
		View zhangsan = row(list, 3, 0), lisi = row(list, 3, 1), leave = row(list, 3, 2);
		assertEquals(R.drawable.yidao, background(zhangsan, R.id.yidao)); // no state yet: present
		assertEquals(R.drawable.qingjia, background(leave, R.id.qingjia)); // today's leave shows as leave
		// On the leave row the present button is greyed out, so the row shows one chosen mark.
		assertEquals(R.drawable.yidaohui, background(leave, R.id.yidao));

		// Tapping weidao on 李四 lights it and greys his yidao, the same switch the leave row got
		// from the preset.
		lisi.findViewById(R.id.weidao).performClick();
		assertEquals(R.drawable.weidao, background(lisi, R.id.weidao));
		assertEquals(R.drawable.yidaohui, background(lisi, R.id.yidao));
		call.findViewById(R.id.qiandao).performClick();
		// tipOrNull() is polled because no toast may exist yet while the submit is in flight.
		waitFor(() -> "签到成功".equals(tipOrNull()));
		waitFor(call::isFinishing);
		JSONArray state = students(course);
		// Each student's numweidao follows the mark sent: 1 for 张三, left as present; 2 for 李四,
		// marked weidao; 3 for 王五, on leave.
		assertEquals(1, state.getJSONObject(0).getInt("numweidao"));
		assertEquals(2, state.getJSONObject(1).getInt("numweidao"));
		assertEquals(3, state.getJSONObject(2).getInt("numweidao"));
	}

	@Test
	public void rollCallOnClassLongerThanScreenKeepsMarksAndRecordsEveryone() throws Exception {
		StringBuilder ten = new StringBuilder();
		// Ten students with phones 13900000010 to 13900000019; for i = 10 the text is
		// 13900000010,学生10 with no leading comma, and each later pair starts with a comma.
		for (int i = 10; i < 20; i++) {
			ten.append(i == 10 ? "" : ",").append("139000000").append(i).append(",学生").append(i);
		}
		int course = seedClass("大班", ten.toString());
		DianmingActivity call = openFromIcon(R.id.dian, DianmingActivity.class);
		ListView list = call.findViewById(R.id.student_listview);
		// The rows arrive with the server's reply, so the test waits for all ten before scrolling.
		waitFor(() -> list.getAdapter().getCount() == 10);
		scrollTo(list, 0);
		assertTrue(list.getChildCount() < 10); // the last rows are never drawn
		// Marks the first row, then scrolls to the end and back so its view can be reused for
		// other rows; the mark must come back from the screen's data, not from the old view.
		list.getChildAt(0).findViewById(R.id.weidao).performClick();
		scrollTo(list, 9);
		scrollTo(list, 0);
		assertEquals(R.drawable.weidao, background(list.getChildAt(0), R.id.weidao));
		assertEquals(R.drawable.yidaohui, background(list.getChildAt(0), R.id.yidao));

		call.findViewById(R.id.qiandao).performClick();
		waitFor(call::isFinishing);
		JSONArray state = students(course);
		for (int i = 0; i < 10; i++) {
			// Row 0, marked weidao, comes back as 2; the other nine, including rows never drawn,
			// go as present and read 1.
			assertEquals(i == 0 ? 2 : 1, state.getJSONObject(i).getInt("numweidao"));
		}
	}

	@Test
	public void rollCallMarksSurviveAPause() throws Exception {
		int course = seedClass("一班", "13900000001,张三");
		ClassActivity classes = start(ClassActivity.class);
		row(classes.findViewById(R.id.listview), 1, 0).findViewById(R.id.dian).performClick();
		waitFor(() -> shadowOf(classes).peekNextStartedActivity() != null);
		// Built through a controller instead of next(), so the test can pause and resume the same
		// screen.
		ActivityController<DianmingActivity> screen = Robolectric.buildActivity(DianmingActivity.class,
				shadowOf(classes).getNextStartedActivity()).setup();
		settle();
		DianmingActivity call = screen.get();
		row(call.findViewById(R.id.student_listview), 1, 0).findViewById(R.id.weidao).performClick();
		screen.pause(); // screen off
		settle();
		screen.resume();

		// The mark made before the pause must still be sent: row 0 reads 2 afterwards.
		call.findViewById(R.id.qiandao).performClick();
		waitFor(call::isFinishing);
		assertEquals(2, students(course).getJSONObject(0).getInt("numweidao"));
	}

	private void scrollTo(ListView list, int position) {
		// setSelection only asks for a scroll; idling the main looper for 50 ms lets the list lay
		// out the rows at the new position.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void rollCallWithoutStudentsTips() throws Exception {
		// With an empty student list, submitting must show the 学生为空 tip.
		seedClass("空班", "");
		DianmingActivity call = openFromIcon(R.id.dian, DianmingActivity.class);
		call.findViewById(R.id.qiandao).performClick();
		assertEquals("学生为空", tip());
	}

	@Test
	public void attendanceQueryAndDetails() throws Exception {
		int course = seedClass("一班", "13900000001,张三,13900000002,李四");
		JSONArray s = students(course);
		int zhangsan = s.getJSONObject(0).getInt("dmuserInfoId"), lisi = s.getJSONObject(1).getInt("dmuserInfoId");
		// 张三 gets dmstatus 1 from a roll call and 李四 gets a leave, so the default range shows
		// yidaoitem 1 for 张三 and qingjiaitem 1 for 李四.
		post("action_flag", "reqdianming", "dmuserInfoId", "" + teacher, "dmcourseId", "" + course, "qingjia",
				"{\"qingjia\":[{\"dmuserInfoId\":" + zhangsan + ",\"dmstatus\":1}]}");
		seedLeave(course, lisi);
		ChaxunActivty query = openFromIcon(R.id.cha, ChaxunActivty.class);
		ListView list = query.findViewById(R.id.chaxun_listview);
		View row = row(list, 2, 0);
		assertEquals("张三", text(row, R.id.stu_name));
		assertEquals("1", text(row, R.id.yidaoitem));
		assertEquals("0", text(row, R.id.qingjiaitem));
		assertEquals("1", text(row(list, 2, 1), R.id.qingjiaitem));

		// one year: asked again (Robolectric reports the pick twice, so two queries); every answer is in
		// before a row is tapped, and the last row is still 李四's
		((Spinner) query.findViewById(R.id.spinner1)).setSelection(3);
		settle();
		// The count is read only after settle(), so row n - 1 is taken from the final list.
		int n = list.getAdapter().getCount();
		assertEquals("0", text(row(list, n, n - 1), R.id.yidaoitem));

		// Tapping row 0, 张三, opens details whose one record starts with today's date and ends with
		// 已到校, from the roll call made above.
		list.performItemClick(row(list, n, 0), 0, 0);
		XiangxiActivity details = next(query, XiangxiActivity.class);
		View record = row(details.findViewById(R.id.tongji_listview), 1, 0);
		String line = text(record, R.id.textview);
		assertTrue(line, line.startsWith(LocalDate.now().toString()) && line.endsWith("已到校"));
	}

	@Test
	public void leaveNotesListAndClearAll() throws Exception {
		int course = seedClass("一班", "13900000001,张三");
		seedLeave(course, students(course).getJSONObject(0).getInt("dmuserInfoId"));
		// Set to 1 before the screen opens, matching the one note seeded; clearing shows when the
		// stored value drops to 0.
		SharedPreferencemanager.setqingjiatiaolongth(1, app);
		QingjiatiaoActivity notes = start(QingjiatiaoActivity.class);
		ListView list = notes.findViewById(R.id.qingjiatiao_listview);
		String line = text(row(list, 1, 0), R.id.qingjiatiaotextview);
		assertTrue(line, line.startsWith("一班的张三在" + LocalDate.now()) && line.endsWith("请假"));

		// title_right_btn asks for confirmation before anything is sent.
		notes.findViewById(R.id.title_right_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定清空吗？", shadowOf(confirm).getMessage().toString());
		assertEquals(1, notes().length()); // nothing sent before confirming
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "确定"
		waitFor(() -> SharedPreferencemanager.getqingjiatiaolongth(app) == 0);
		// settle() lets the list refresh after the stored value changes, before the adapter is
		// read.
		settle();
		assertEquals(0, ((ListView) notes.findViewById(R.id.qingjiatiao_listview)).getAdapter().getCount());
		assertEquals(0, notes().length());
	}

	private JSONArray notes() throws Exception {
		return post("action_flag", "reqqingjiatiao", "dmuserInfoId", "" + teacher).getJSONObject("data").getJSONArray("list");
	}

	private String tipOrNull() {
		// Returns null while no toast has been shown, so waitFor can poll it without a
		// NullPointerException.
		return ShadowToast.getLatestToast() == null ? null : tip();
	}
}
