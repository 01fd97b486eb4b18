package com.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.util.SharedPreferencemanager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import stubserver.GogoServer;

/**
 * Each test gets a fresh backend replacement on a free port; the app reaches it through the standard
 * HTTP proxy setting, as in the start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String IMEI = "355000000000001";
	protected GogoServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = new GogoServer(0);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; replies come from worker threads. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Sends one request to the server the way MyHttpUtil does (form fields, key/value pairs) and returns the reply. */
	protected JSONObject post(String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.rollcall.example/servlet/GogoServlet").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(bytes);
		}
		return new JSONObject(bytes.toString("UTF-8"));
	}

	/** Registers a user on the server and saves it in the app as a finished registration does; returns its id. */
	protected int login(int root, String phone, String name) throws Exception {
		JSONObject user = post("action_flag", "dmrequestzhuce", "userName", name, "shoujihao", phone,
				"dmroot", "" + root, "dmimei", IMEI).getJSONObject("data");
		int id = user.getInt("dmuserinfoId");
		SharedPreferencemanager.setUserId(id, app);
		SharedPreferencemanager.setUserRoot(root, app);
		SharedPreferencemanager.setdmtype(root, app);
		SharedPreferencemanager.setdmUserinfoName(name, app);
		SharedPreferencemanager.setzhuceshoujihao(phone, app);
		SharedPreferencemanager.setimei(IMEI, app);
		SharedPreferencemanager.setIsLogin(true, app);
		return id;
	}
}
