/*
 * Starts the app as the launcher would and follows the splash screen to the guide or a home
 * screen, checking the ad banner on the way. launch() resolves the launch intent, turns on
 * Robolectric's activity checks and builds ShouyeActivity. Each test then follows the intents the
 * screens start and builds the next screen itself. The isfirstrun flag in the share preferences
 * decides between guide and home, and a logged-in user decides between MainActivity and
 * WeidenglumainActivity. The banner tests read the bitmap inside each ViewPager page.
 */
package com.example.dianmingtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.AppTestBase;
import com.example.view.GuangGaoViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs 1, 2: the splash started from the launcher, its banner, the guide on the first run, the home after. */
public class StartTest extends AppTestBase {

	/** Starts the launcher's activity as the home screen does. */
	private Activity launch() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent must target ShouyeActivity.
		assertEquals(ShouyeActivity.class.getName(), launcher.getComponent().getClassName());
		// From here on, starting an activity the manifest does not declare fails the test.
		shadowOf(app).checkActivities(true);
		return Robolectric.buildActivity(ShouyeActivity.class, launcher).setup().get();
	}

	@Test
	public void firstRunShowsServerAdsThenGuideThenHome() throws Exception {
		Activity splash = launch();
		// the banner gets both ads of the server, each page showing the image downloaded from it
		// (480 px wide, halved by the loader; the placeholder is 320)
		ViewPager vp = (ViewPager) ((GuangGaoViewPager) splash.findViewById(R.id.guanggaoVPager)).findViewById(R.id.vp);
		waitFor(() -> vp.getChildCount() == 2 && width(vp.getChildAt(0)) == 240 && width(vp.getChildAt(1)) == 240);

		// Tapping bt leaves the splash at once: on the first run it opens the guide and finishes.
		splash.findViewById(R.id.bt).performClick();
		Intent guideIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(Yingdaoye.class.getName(), guideIntent.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Yingdaoye guide = Robolectric.buildActivity(Yingdaoye.class, guideIntent).setup().get();
		View in = guide.findViewById(R.id.jinrubu);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		// The enter button stays hidden until the last guide page is shown.
		assertEquals(View.GONE, in.getVisibility());
		for (int i = 1; i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i);
		}
		assertEquals(View.VISIBLE, in.getVisibility());
		in.performClick();
		Intent home = shadowOf(guide).getNextStartedActivity();
		assertEquals(WeidenglumainActivity.class.getName(), home.getComponent().getClassName());
		Robolectric.buildActivity(WeidenglumainActivity.class, home).setup();

		// the next start skips the guide; nobody logged in: the not-logged-in home
		Activity again = launch();
		again.findViewById(R.id.bt).performClick();
		assertEquals(WeidenglumainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterRunWithUserOpensHomeAfterSevenSeconds() throws Exception {
		login(1, "13800000001", "王老师");
		// commit() writes at once, so the splash reads false and skips the guide.
		app.getSharedPreferences("share", 0).edit().putBoolean("isfirstrun", false).commit();
		Activity splash = launch();
		// No tap here: the splash leaves on its own after its delay, so the test waits for it to
		// finish.
		waitFor(() -> splash.isFinishing());
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		// The home screen greets the logged-in user by name.
		assertEquals("欢迎回来，王老师", ((TextView) main.findViewById(R.id.textView_name)).getText().toString());
	}

	@Test
	public void splashLeftByBackOpensNothingLater() throws Exception {
		ActivityController<ShouyeActivity> splash = Robolectric.buildActivity(ShouyeActivity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// Sleeps past the splash's delay in real time, then idles the looper so any task the
		// splash left posted would run now.
		Thread.sleep(7500);
		shadowOf(Looper.getMainLooper()).idle();
		// its wait would have gone on to the guide, marking the first run as done
		assertTrue(app.getSharedPreferences("share", 0).getBoolean("isfirstrun", true));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bannerPagesShowTheirOwnAdsWhenDownloadedAtOnce() throws Exception {
		// both downloads are held where the loader caches a decoded picture until both have decoded
		PrintStream out = System.out;
		// Counts the two decoded ads; each waiting call holds its own loader thread until the
		// other ad has decoded too, for at most 5 seconds.
		CountDownLatch decoded = new CountDownLatch(2);
		System.setOut(new PrintStream(out, true) {
			@Override
			public void println(String line) {
				// Only the loader's cache line is held back; all other output passes through at
				// once.
				if (line.startsWith("imageCache.put")) {
					decoded.countDown();
					try {
						decoded.await(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						// Restores the interrupt flag after giving up the wait.
						Thread.currentThread().interrupt();
					}
				}
				super.println(line);
			}
		});
		try {
			Activity splash = launch();
			ViewPager vp = (ViewPager) ((GuangGaoViewPager) splash.findViewById(R.id.guanggaoVPager)).findViewById(R.id.vp);
			waitFor(() -> vp.getChildCount() == 2 && width(vp.getChildAt(0)) == 240 && width(vp.getChildAt(1)) == 240);
			// Read after both pages have their 240 px bitmaps, so each page's centre pixel comes
			// from its own ad.
			int blue = centre(vp.getChildAt(0)), orange = centre(vp.getChildAt(1)); // ad1.png, ad2.png
			// NATIVE graphics mode gives real pixels: the first page must be mostly blue, the
			// second mostly red.
			assertTrue(Integer.toHexString(blue), Color.blue(blue) > Color.red(blue));
			assertTrue(Integer.toHexString(orange), Color.red(orange) > Color.blue(orange));
		} finally {
			// Restores the real System.out even if an assertion failed.
			System.setOut(out);
		}
	}

	private static int centre(View page) {
		Bitmap b = ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
		// The pixel in the middle of the page's bitmap.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static int width(View page) {
		Drawable d = ((ImageView) page).getDrawable();
		// Returns 0 while the page has no bitmap yet, so waitFor can poll without a
		// ClassCastException or NullPointerException.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}
}
