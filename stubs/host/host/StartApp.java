/*
 * The start: Robolectric stands in for the phone that hosts the app. It starts the backend replacement
 * (stubs/server) on a free port, points the app at it through the standard HTTP proxy setting, launches the
 * manifest's launcher activity and follows each screen the app opens, writing a PNG of each under
 * target/screens/, until the app has moved on from the splash to a home screen. On the first run's guide it
 * turns to the last page and taps its button, as a new user does.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.dianmingtong.MainActivity;
import com.example.dianmingtong.R;
import com.example.dianmingtong.ShouyeActivity;
import com.example.dianmingtong.WeidenglumainActivity;
import com.example.dianmingtong.Yingdaoye;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.GogoServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private int shots;

	@Test
	public void run() throws Exception {
		GogoServer server = new GogoServer(0);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		System.out.println("backend replacement on 127.0.0.1:" + server.getPort());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(ShouyeActivity.class, launcher).setup().get();
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			run(3000);
			show(screen);
			if (screen instanceof WeidenglumainActivity || screen instanceof MainActivity) {
				break;
			}
			if (screen instanceof Yingdaoye) {
				ViewPager pages = (ViewPager) screen.findViewById(R.id.guidePages);
				pages.setCurrentItem(pages.getAdapter().getCount() - 1);
				run(500);
				show(screen);
				screen.findViewById(R.id.jinrubu).performClick();
			}
			Intent next = null;
			while (next == null && System.currentTimeMillis() < end) {
				run(100);
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next == null) {
				break;
			}
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
		}
		server.stop();
	}

	/** Lets the app run for a while: replies and images arrive from worker threads. */
	private static void run(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", ++shots + "-" + screen.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + shots + ": " + screen.getClass().getSimpleName() + " -> " + file);
	}
}
