/*
 * Tests of the teacher's class screens, run under Robolectric against the stub server through the
 * TeacherTestBase helpers. Each test logs a teacher in, seeds classes and students straight on the
 * server with seedClass, then drives the screens. start and next build each screen and wait for
 * its requests to be answered. row waits until a list shows a given number of rows, and tip reads
 * the last toast. Effects are checked both on screen and by reading the server back with classes()
 * and students(course), which shows what the app actually sent.
 */
package com.example.dianmingtong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.util.LoadingDialog;
import com.example.util.SharedPreferencemanager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** Teacher jobs 20-25: my classes, create a class, students of a class, add/import students, rename. */
public class TeacherClassesTest extends TeacherTestBase {

	@Test
	public void myClassesListAndRowActions() throws Exception {
		// Two classes are seeded in order. The second one's id is kept so it can be compared with
		// the course id the list stores when its row is tapped.
		seedClass("一班", "");
		int second = seedClass("二班", "");
		ClassActivity classes = start(ClassActivity.class);
		ListView list = classes.findViewById(R.id.listview);
		// row(list, 2, 0) waits until the adapter holds two rows and both are laid out, so on
		// screen the first row is the class seeded first.
		assertEquals("一班", text(row(list, 2, 0), R.id.teacher_class_name));
		View row = row(list, 2, 1);
		assertEquals("二班", text(row, R.id.teacher_class_name));

		// Tapping row 1 opens the student list and stores that row's class id in shared
		// preferences for the next screen.
		list.performItemClick(row, 1, 1);
		assertEquals(StudentlistActivity.class.getName(), shadowOf(classes).getNextStartedActivity().getComponent().getClassName());
		assertEquals(second, SharedPreferencemanager.getcoursedId(app));
		// Each row has its own buttons: dian opens the roll-call screen and cha the query screen.
		// next asserts the started class and builds it.
		row.findViewById(R.id.dian).performClick();
		next(classes, DianmingActivity.class);
		row.findViewById(R.id.cha).performClick();
		next(classes, ChaxunActivty.class);
	}

	@Test
	public void createClassWithStudentRows() throws Exception {
		ClassActivity classes = start(ClassActivity.class);
		classes.findViewById(R.id.title_right_btn).performClick();
		CreateclassActivity create = next(classes, CreateclassActivity.class);
		// Two taps on add append student rows to layadd. The test fills children 1 and 2.
		create.findViewById(R.id.add).performClick();
		create.findViewById(R.id.add).performClick();
		LinearLayout rows = create.findViewById(R.id.layadd);
		((EditText) rows.getChildAt(1).findViewById(R.id.etzhanghao)).setText("13900000001");
		((EditText) rows.getChildAt(1).findViewById(R.id.etname)).setText("张三");
		((EditText) rows.getChildAt(2).findViewById(R.id.etzhanghao)).setText("13900000002"); // no name: left out

		// With the class name still blank, the tip is shown, nothing reaches the server and the
		// list screen is not finished.
		create.findViewById(R.id.button_jianban).performClick();
		assertEquals("班级名不能为空", tip());
		assertEquals(0, classes().length());
		assertFalse(classes.isFinishing()); // the list stays until a class is made

		((EditText) create.findViewById(R.id.edittext_banjiname)).setText("三年级一班");
		create.findViewById(R.id.button_jianban).performClick();
		// A valid name makes the create screen start a fresh ClassActivity and finish the old one,
		// so the class is read from the rebuilt list.
		ClassActivity reloaded = next(create, ClassActivity.class);
		assertTrue(classes.isFinishing());
		assertEquals("三年级一班", text(row(reloaded.findViewById(R.id.listview), 1, 0), R.id.teacher_class_name));
		JSONArray students = students(classes().getJSONObject(0).getInt("dmcourseId"));
		// Only one student arrives: the row holding only an account was not sent.
		assertEquals(1, students.length());
		assertEquals("张三", students.getJSONObject(0).getString("dmuserInfoName"));
	}

	@Test
	public void studentListDeleteDialAndDissolve() throws Exception {
		// The seeded student string alternates account and name, so
		// "13900000001,张三,13900000002,李四" gives two students.
		int course = seedClass("一班", "13900000001,张三,13900000002,李四");
		StudentlistActivity screen = openClass(1, 0);
		ListView list = screen.findViewById(R.id.student_listview);
		assertEquals("张三", text(row(list, 2, 0), R.id.stu_name));

		row(list, 2, 0).findViewById(R.id.stu_del).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除该学生吗？", shadowOf(confirm).getMessage().toString());
		// Both students stay on the server while the confirm dialog is open.
		assertEquals(2, students(course).length()); // nothing sent before confirming
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "确定"
		// After confirming, the list redraws with the one student left and the server agrees.
		assertEquals("李四", text(row(list, 1, 0), R.id.stu_name));
		assertEquals(1, students(course).length());

		// The phone button starts ACTION_DIAL with a tel: URI built from the student's account,
		// which opens the dialer without placing a call.
		row(list, 1, 0).findViewById(R.id.dianhua).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:13900000002"), dial.getData());

		// getNextStartedActivity removes each intent it returns, so every button's assertion sees
		// only the screen that button started.
		screen.findViewById(R.id.addStudentBtn).performClick();
		assertEquals(AddStudentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.updateClassBtn).performClick();
		assertEquals(XiugaibanjiActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		screen.findViewById(R.id.deleteClassBtn).performClick();
		// Dissolving also asks first, and the class is still on the server until the negative
		// button, here the confirm, is tapped.
		AlertDialog dissolve = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定进行“解散班级”操作？", shadowOf(dissolve).getMessage().toString());
		assertEquals(1, classes().length());
		dissolve.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Once dissolved, the app returns to a new class list and the server holds no class.
		next(screen, ClassActivity.class);
		assertEquals(0, classes().length());
	}

	@Test
	public void dissolveFailingKeepsClassList() throws Exception {
		seedClass("一班", "");
		StudentlistActivity screen = openClass(1, 0);
		// With the server stopped, the dissolve request fails.
		server.stop();
		screen.findViewById(R.id.deleteClassBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请求失败", tip());
		// The tip is shown and the class list kept in the static instance is not finished.
		assertFalse(ClassActivity.instance.isFinishing());
	}

	@Test
	public void addStudentsByRows() throws Exception {
		int course = seedClass("一班", "");
		StudentlistActivity list = openClass(1, 0);
		list.findViewById(R.id.addStudentBtn).performClick();
		// The form's first row is its own pair of fields, sj1 and name1. Extra rows from add go
		// into layaddstudent.
		AddStudentActivity add = next(list, AddStudentActivity.class);
		((EditText) add.findViewById(R.id.sj1_edittext)).setText("13900000003");
		((EditText) add.findViewById(R.id.name1_edittext)).setText("王五");
		add.findViewById(R.id.add).performClick();
		LinearLayout rows = add.findViewById(R.id.layaddstudent);
		((EditText) rows.getChildAt(1).findViewById(R.id.etzhanghao)).setText("13900000004");
		// an added row reads like the form's first one: its dark text and hints
		EditText first = add.findViewById(R.id.sj1_edittext);
		for (int id : new int[] { R.id.etzhanghao, R.id.etname }) {
			EditText field = rows.getChildAt(1).findViewById(id);
			assertEquals(first.getCurrentTextColor(), field.getCurrentTextColor());
			assertEquals(first.getCurrentHintTextColor(), field.getCurrentHintTextColor());
		}

		// Submitting starts a new student list and finishes the old one, which shows the added
		// students.
		add.findViewById(R.id.addstudent_denglu).performClick();
		StudentlistActivity shown = next(add, StudentlistActivity.class);
		assertTrue(list.isFinishing());
		ListView lv = shown.findViewById(R.id.student_listview);
		assertEquals("王五", text(row(lv, 2, 0), R.id.stu_name));
		assertEquals("13900000004", text(row(lv, 2, 1), R.id.stu_name)); // empty name: the account
		assertEquals(2, students(course).length());
	}

	@Test
	public void addStudentsRefusesLongAccountLongNameAndNothing() throws Exception {
		seedClass("一班", "");
		StudentlistActivity list = openClass(1, 0);
		list.findViewById(R.id.addStudentBtn).performClick();
		AddStudentActivity add = next(list, AddStudentActivity.class);
		EditText account = add.findViewById(R.id.sj1_edittext), name = add.findViewById(R.id.name1_edittext);
		View submit = add.findViewById(R.id.addstudent_denglu);

		// A 12-digit account is refused before anything is sent, while 11 digits pass.
		account.setText("139000000031");
		submit.performClick();
		assertEquals("账号长度不能超过11位数字", tip());
		account.setText("13900000003");
		// A sixteen-character name is refused as too long.
		name.setText("一二三四五六七八九十一二三四五六");
		submit.performClick();
		assertEquals("名字过长", tip());
		// With both fields blank, the submission has nothing to send and is refused.
		account.setText("");
		name.setText("");
		submit.performClick();
		assertEquals("至少输入一条信息", tip());
		Dialog shown = ShadowDialog.getLatestDialog();
		// If a request had gone out, a LoadingDialog would be showing, so its absence shows
		// nothing was sent.
		assertFalse(shown instanceof LoadingDialog && shown.isShowing()); // nothing was sent
		name.setText("王五"); // a name without its account is left out too
		submit.performClick();
		shown = ShadowDialog.getLatestDialog();
		assertFalse(shown instanceof LoadingDialog && shown.isShowing());
		assertFalse(list.isFinishing()); // the list stays
	}

	@Test
	public void importStudentsFromExcel() throws Exception {
		// A small .xls is built with jxl in external storage: a header row, then two account and
		// name rows.
		File file = new File(Environment.getExternalStorageDirectory(), "import.xls");
		WritableWorkbook book = Workbook.createWorkbook(file);
		WritableSheet sheet = book.createSheet("Sheet1", 0);
		String[][] cells = {{"账号", "姓名"}, {"13900000005", "赵六"}, {"13900000006", "钱七"}};
		for (int r = 0; r < cells.length; r++) {
			sheet.addCell(new Label(0, r, cells[r][0]));
			sheet.addCell(new Label(1, r, cells[r][1]));
		}
		book.write();
		book.close();
		int course = seedClass("一班", "");
		StudentlistActivity list = openClass(1, 0);
		list.findViewById(R.id.addStudentBtn).performClick();
		AddStudentActivity add = next(list, AddStudentActivity.class);

		add.findViewById(R.id.addstudent_daoruSd).performClick();
		// The import button asks first. The positive button reads import.xls from external
		// storage.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StudentlistActivity shown = next(add, StudentlistActivity.class);
		assertTrue(list.isFinishing());
		ListView lv = shown.findViewById(R.id.student_listview);
		assertEquals("赵六", text(row(lv, 2, 0), R.id.stu_name));
		assertEquals("钱七", text(row(lv, 2, 1), R.id.stu_name));
		// Only the two data rows reach the server, not the header row.
		assertEquals(2, students(course).length());
	}

	@Test
	public void importWithoutFileTipsAndKeepsList() throws Exception {
		// The file is deleted first so that the import has nothing to read. The tip appears and
		// the list screen stays.
		new File(Environment.getExternalStorageDirectory(), "import.xls").delete();
		seedClass("一班", "");
		StudentlistActivity list = openClass(1, 0);
		list.findViewById(R.id.addStudentBtn).performClick();
		AddStudentActivity add = next(list, AddStudentActivity.class);

		add.findViewById(R.id.addstudent_daoruSd).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("导入失败", tip());
		assertFalse(list.isFinishing());
	}

	@Test
	public void templateButtonCopiesTemplateAndOpensViewer() throws Exception {
		seedClass("一班", "");
		StudentlistActivity list = openClass(1, 0);
		list.findViewById(R.id.addStudentBtn).performClick();
		AddStudentActivity add = next(list, AddStudentActivity.class);
		File file = new File(Environment.getExternalStorageDirectory(), "import.xls");

		// The template button copies the bundled asset import.xls to external storage. The
		// comparison checks the copy is byte for byte the same, and that the file is then opened
		// with ACTION_VIEW on its file URI.
		add.findViewById(R.id.addstudent_daorumoban).performClick();
		byte[] bundled;
		try (InputStream in = add.getAssets().open("import.xls")) {
			bundled = in.readAllBytes();
		}
		assertArrayEquals(bundled, Files.readAllBytes(file.toPath()));
		Intent view = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());
	}

	@Test
	public void renameClassChecksLengthThenRenames() throws Exception {
		seedClass("一班", "");
		StudentlistActivity list = openClass(1, 0);
		list.findViewById(R.id.updateClassBtn).performClick();
		XiugaibanjiActivity rename = next(list, XiugaibanjiActivity.class);
		EditText name = rename.findViewById(R.id.xiugaibanjiname);
		View save = rename.findViewById(R.id.title_right_btn);

		// An empty name is refused first.
		save.performClick();
		assertEquals("班级名称不能为空！", tip());
		// Twenty-one characters are refused. The next setText uses exactly twenty, which passes,
		// so the limit is 20 inclusive.
		name.setText("一二三四五六七八九十一二三四五六七八九十一");
		save.performClick();
		assertEquals("班级名称长度不能超过20位字符", tip());
		name.setText("一二三四五六七八九十一二三四五六七八九十");
		save.performClick();
		// A saved rename opens a fresh class list, finishes the rename screen and changes
		// dmcourseName on the server.
		next(rename, ClassActivity.class);
		assertEquals("一二三四五六七八九十一二三四五六七八九十", classes().getJSONObject(0).getString("dmcourseName"));
		assertTrue(rename.isFinishing());
	}
}
