/*
 * Sets the avatar from a picked picture and from a camera photo, then checks the shown image and
 * that the server returns the same bytes. Media answers for the phone's media store under
 * MediaStore.AUTHORITY: query lists the files in paths, and call records the file a camera would
 * write. Robolectric only records the activities the app starts, so the test builds each one from
 * its recorded intent and hands each result back to its caller.
 */
package com.example.dianmingtong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.AppTestBase;
import com.example.imagescan.Jiaxiaotongselectpic;
import com.example.imagescan.JiaxiaotongselectpicToShowImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: a photo from the phone's pictures becomes the avatar, through the server. */
public class AvatarTest extends AppTestBase {

	/** The phone's media store: its picture list (the picker asks it) and the file scan of a camera output. */
	public static class Media extends ContentProvider {
		/**
		 * Set by a test before the app queries the media store; the default is an empty list.
		 */
		static String[] paths = {};
		/** The file behind content://media/external/images/media/1 (a camera's output, scanned when it is asked for). */
		static File scanned;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each row holds one value, the path, so this serves queries that project a single
			// column; selection, arguments and order are ignored.
			MatrixCursor c = new MatrixCursor(projection);
			for (String p : paths) {
				c.addRow(new Object[] { p });
			}
			return c;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever the method, arg is taken as a file path and kept in scanned, and the reply
			// names media entry 1 as its stream.
			scanned = new File(arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Writes a black PNG of w by h pixels, creating the parent folders first.
	 */
	private static File picture(File f, int w, int h) throws Exception {
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	private MainActivity home() throws Exception {
		login(1, "13800000001", "王老师");
		// The provider is registered before MainActivity starts, so the app's media queries reach
		// Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void pickedPictureIsUploadedAndShownFromServer() throws Exception {
		// Both files sit in DCIM/Camera, so the picker shows one folder group. File a is 64 by 48
		// and b is 30 by 30.
		File a = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.png"), 64, 48);
		File b = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/b.png"), 30, 30);
		Media.paths = new String[] { a.getPath(), b.getPath() };
		MainActivity main = home();

		main.findViewById(R.id.touxiangimage).performClick();
		// Item 1 of the source dialog opens the picture picker; item 0, used in the camera test,
		// opens the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult toPicker = shadowOf(main).getNextStartedActivityForResult();
		Jiaxiaotongselectpic picker = Robolectric.buildActivity(Jiaxiaotongselectpic.class, toPicker.intent).setup().get();
		GridView groups = (GridView) picker.findViewById(R.id.main_grid);
		assertEquals(1, groups.getAdapter().getCount());
		groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
		IntentForResult toImages = shadowOf(picker).getNextStartedActivityForResult();
		JiaxiaotongselectpicToShowImageActivity images = Robolectric
				.buildActivity(JiaxiaotongselectpicToShowImageActivity.class, toImages.intent).setup().get();
		GridView grid = (GridView) images.findViewById(R.id.child_grid);
		// getView builds the cell for a position, and clicking its checkbox toggles that picture's
		// selection.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.child_checkbox).performClick();
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.child_checkbox).performClick();

		// two pictures: refused with the tip, the screen stays
		images.findViewById(R.id.sure).performClick();
		assertEquals("只能选择一张图片", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString());
		assertFalse(images.isFinishing());

		// Clicking b's checkbox again leaves only a selected.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.child_checkbox).performClick();
		images.findViewById(R.id.sure).performClick();
		// Results travel back in order: from the image grid to the picker, then from the picker to
		// the home screen.
		shadowOf(picker).receiveResult(toImages.intent, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
		shadowOf(main).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		avatarFromServer(main, a);
	}

	@Test
	public void photoTakenIsUploadedAndShownFromServer() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.touxiangimage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera saves the photo into the media store entry it was given
		assertEquals("content://media/external/images/media/1", camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
		// The app's provider call has already set Media.scanned while preparing the camera output,
		// so the test acts as the camera by writing a 64 by 48 picture there.
		File photo = picture(Media.scanned, 64, 48);
		// The result is RESULT_OK with no data, since the photo is already at the given output.
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		avatarFromServer(main, photo);
	}

	/** The avatar shows the uploaded picture (halved by the loader), and the server holds it for the user. */
	private void avatarFromServer(MainActivity main, File picture) throws Exception {
		ImageView avatar = (ImageView) main.findViewById(R.id.touxiangimage);
		waitFor(() -> {
			Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
			// 32 is half the 64 pixel source width, the size the loader produces.
			return shown != null && shown.getWidth() == 32;
		});
		// The login reply carries the avatar URL, and downloading it must give the exact bytes of
		// the chosen file.
		String url = post("action_flag", "dmphoneLogin", "shoujihao", "13800000001", "dmimei", IMEI)
				.getJSONObject("data").getString("dmuserInfotouxiang");
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
		}
	}
}
