package com.example.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.AppTestBase;
import com.example.dianmingtong.MainActivity;
import com.example.dianmingtong.R;
import com.example.dianmingtong.XinloginActivity;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Replies reach the screen that asked (login [1] vs the home's token check [1052]); a server down shows the tip. */
public class MyHttpUtilTest extends AppTestBase {

	@Test
	public void loginReplyReachesLoginScreenAndHomeFailuresReachHome() throws Exception {
		post("action_flag", "dmrequestzhuce", "userName", "李家长", "shoujihao", "13900000002", "dmroot", "2", "dmimei", IMEI);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);

		// the login screen's request [1] goes through sendLoginRequest, as the home's token check does
		XinloginActivity login = Robolectric.buildActivity(XinloginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.uname)).setText("13900000002");
		login.findViewById(R.id.denglu).performClick();
		waitFor(login::isFinishing);
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

		// the server goes down: the home's requests (its token check [1052] too) fail on the home with
		// "请求失败"; none reaches the login screen, which would say "登录失败"
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		Robolectric.buildActivity(MainActivity.class, home).setup();
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(MyHttpUtil.class.getName() + "$")));
		shadowOf(Looper.getMainLooper()).idle();
		List<String> tips = new ArrayList<String>();
		for (Toast t : shadowOf(app).getShownToasts()) {
			tips.add(((TextView) t.getView().findViewById(R.id.tips_msg)).getText().toString());
		}
		assertTrue(tips.contains("请求失败"));
		assertFalse(tips.contains("登录失败"));
	}
}
