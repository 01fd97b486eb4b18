/*
 * Stand-in for the app's backend (the servlet at /servlet/GogoServlet, reached under four host names).
 * A small HTTP server (JDK HttpServer + org.json) that answers every action_flag the app sends, keeps its
 * data (users, classes, roll calls, leave notes, feedback, uploaded avatars) in memory while it runs, and
 * serves files (ad images, the update file, avatars) under /files/. Static content comes from
 * stubs/server/settings.properties (or the path in system property stubserver.settings).
 *
 * Rules chosen where the contract (shared/api.md) leaves a point OPEN:
 * - A new account's password is "123456"; dmuserName is the phone.
 * - dmphoneLogin: code 0 only for a known phone with a name whose bound device equals dmimei; else code 1
 *   (with dmroot when the phone is known), which leads to the SMS flow.
 * - reqcheckshoujihao: 1 unknown phone; 2 known, named and already bound to this device; 3 (with dmroot)
 *   otherwise (no name, never registered, or another device), so the name screen registers and binds it
 *   (dmcode 2 would open the main screen without saving the user id).
 * - dmrequestzhuce on a known phone keeps its id, role and classes, binds the device and takes the new name.
 * - reqcheckshoujihao_main: 1 when the phone is known and bound to dmimei, else 2 (unknown/deleted too).
 * - Students string: split on ",", pairs in order, blank account skipped, an odd last element skipped,
 *   a blank name becomes the account, members already in the class stay once, known phones keep their name.
 * - reqdianming: only statuses 1-3 of members are stored; a second roll call the same day replaces that
 *   day's record for the student.
 * - reqqingjia: adds a status-3 record for today unless the student has a record today, and always a note
 *   for the course's teacher. reqjieban / a teacher's zhuxiaozhanghao delete the course with its
 *   memberships, records and notes. reqshanchuxuesheng removes the membership only.
 * - reqtongji: all records, newest first. reqchaxun ignores position.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the app's servlet calls from in-memory state. All reads and writes of that state happen
 * under the object's lock, in dispatch or in the upload lookup of handleFile.
 */
public class GogoServer {
	/**
	 * One account. Role 1 owns courses (reqdmteacherGetClass lists a role-1 user's own courses).
	 * Every other role sees the courses it is a member of, and students added to a class get role
	 * 2. The device stays null until dmrequestzhuce binds one, so a new student matches no device.
	 */
	static class User {
		int id, role;
		String phone, name = "", device, avatar = "", password = "123456";
	}

	/**
	 * The owner is a user id. Members are user ids in a LinkedHashSet, so the lists keep the order
	 * students were added and a repeated add is ignored.
	 */
	static class Course {
		int id, owner;
		String name;
		Set<Integer> members = new LinkedHashSet<Integer>();
	}

	/**
	 * One roll-call mark. The status is always 1 to 3 (reqdianming filters and reqqingjia writes
	 * 3), because reqchaxun uses it as an index into a four-slot counter array.
	 */
	static class Rec {
		int course, user, status;
		LocalDateTime time;
	}

	/**
	 * A leave note for the course owner. Setting cleared only hides it from reqqingjiatiao;
	 * stateToday still counts a cleared note.
	 */
	static class Note {
		int course, user, teacher;
		LocalDateTime time;
		boolean cleared;
	}

	/**
	 * Thrown by dispatch and the lookups. handleServlet turns its message into a succ-false reply
	 * with code 1.
	 */
	static class Fail extends Exception {
		Fail(String message) {
			super(message);
		}
	}

	/**
	 * Minute precision, so two marks in the same minute print the same dmtime.
	 */
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final Properties settings = new Properties();
	private final File filesDir;
	private final HttpServer server;
	/**
	 * Insertion order makes byPhone return the oldest matching account. The id counters below only
	 * grow, so ids of deleted users and courses are never handed out again.
	 */
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final Map<Integer, Course> courses = new LinkedHashMap<Integer, Course>();
	private final List<Rec> records = new ArrayList<Rec>();
	private final List<Note> notes = new ArrayList<Note>();
	private final List<String> feedback = new ArrayList<String>();
	/**
	 * Uploaded avatars keyed by file name. handleFile looks here before the files folder, so an
	 * upload shadows a disk file of the same name.
	 */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int nextUser = 1, nextCourse = 1, nextUpload = 1;
	/**
	 * Scratch text that dispatch sets for non-zero codes. handleServlet resets and reads it inside
	 * the same lock, so one request cannot see another's message.
	 */
	private String message;

	/**
	 * Reads the settings first, because the files folder is the "files" directory beside the
	 * settings file. The server binds to loopback only; with port 0 the system picks a free port,
	 * which getPort then reports.
	 */
	public GogoServer(int port) throws IOException {
		File file = settingsFile();
		try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			settings.load(in);
		}
		filesDir = new File(file.getAbsoluteFile().getParentFile(), "files");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/servlet/GogoServlet", this::handleServlet);
		server.createContext("/files/", this::handleFile);
	}

	public void start() {
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The port comes from the first argument, else the settings key "port" (8080 when absent). The
	 * port actually bound is printed to stdout, which matters when it was 0.
	 */
	public static void main(String[] args) throws IOException {
		int port;
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		} else {
			Properties p = new Properties();
			try (Reader in = new InputStreamReader(Files.newInputStream(settingsFile().toPath()), StandardCharsets.UTF_8)) {
				p.load(in);
			}
			port = Integer.parseInt(p.getProperty("port", "8080").trim());
		}
		GogoServer gs = new GogoServer(port);
		gs.start();
		System.out.println(gs.getPort());
	}

	private static File settingsFile() {
		return new File(System.getProperty("stubserver.settings", "stubs/server/settings.properties"));
	}

	// ---- transport ----

	private void handleServlet(HttpExchange ex) throws IOException {
		// The body is parsed first and the query string after it, so a query parameter overrides a
		// body field with the same key. The HTTP status is always 200; failure shows only in succ
		// and message.
		JSONObject reply = new JSONObject();
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> p = new HashMap<String, String>();
			// A one-slot array so parseMultipart can hand the file bytes back.
			byte[][] file = new byte[1][];
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type, p, file);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			}
			// getRawQuery keeps percent escapes, so parseForm decodes them once.
			parseForm(ex.getRequestURI().getRawQuery(), p);
			String host = ex.getRequestHeaders().getFirst("Host");
			// Built from the Host header, so file URLs in replies use the host name the client
			// reached.
			String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/files/";
			JSONObject data = new JSONObject();
			int code;
			String message;
			synchronized (this) {
				this.message = "";
				code = dispatch(p.get("action_flag"), p, file[0], base, data);
				message = this.message;
			}
			// a code-1 answer that is not an error (login via SMS, no update) keeps succ true
			reply.put("succ", true).put("code", code).put("message", code == 0 ? "成功" : message).put("data", data);
		} catch (Fail f) {
			reply = fail(f.getMessage());
		} catch (RuntimeException | JSONException e) {
			reply = fail("参数错误");
		}
		send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject fail(String message) {
		try {
			return new JSONObject().put("succ", false).put("code", 1).put("message", message).put("data", new JSONObject());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Disk files are served only for a plain name with no "/" and no leading dot, so a request
	 * cannot reach outside the files folder. The content type comes from the extension, e.g.
	 * "touxiang_3_1.jpg" gives image/jpeg.
	 */
	private void handleFile(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		byte[] bytes;
		synchronized (this) {
			bytes = uploads.get(name);
		}
		File f = new File(filesDir, name);
		if (bytes == null && !name.contains("/") && !name.startsWith(".") && f.isFile()) {
			bytes = Files.readAllBytes(f.toPath());
		}
		if (bytes == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		send(ex, 200, type, bytes);
	}

	/**
	 * The length is sent up front, and closing the body stream completes the exchange.
	 */
	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * A pair without "=" maps to an empty value, a later duplicate key overwrites an earlier one,
	 * and URLDecoder turns "+" into a space.
	 */
	private static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Fields into p; the bytes of the first part that has a filename into file[0]. */
	private static void parseMultipart(byte[] body, String type, Map<String, String> p, byte[][] file) {
		// Takes the text after "boundary=" up to the next ";" and drops quotes. For example,
		// `multipart/form-data; boundary="xY"` gives xY.
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
		// ISO-8859-1 maps each byte to one char, so file bytes survive the round trip through
		// getBytes exactly. Text fields are re-decoded as UTF-8 below.
		String s = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int pos = s.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			// A delimiter followed by "--" is the closing boundary.
			if (s.startsWith("--", start)) {
				break;
			}
			int next = s.indexOf("\r\n" + delim, start);
			if (next < 0) {
				break;
			}
			// start + 2 skips the CRLF that ends the delimiter line. The part ends at the CRLF
			// before the next delimiter.
			String part = s.substring(start + 2, next);
			int hend = part.indexOf("\r\n\r\n");
			String headers = part.substring(0, hend);
			String value = part.substring(hend + 4);
			String name = headerParam(headers, "name");
			if (headerParam(headers, "filename") != null) {
				// Only the first file part is kept; later file parts are dropped.
				if (file[0] == null) {
					file[0] = value.getBytes(StandardCharsets.ISO_8859_1);
				}
			} else if (name != null) {
				p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
			// next + 2 lands on the next delimiter itself, which the loop then checks for the
			// closing "--".
			pos = next + 2;
		}
	}

	/**
	 * Requires a space or ";" before the key, so in `name="f"; filename="a.jpg"` a search for name
	 * hits only the name parameter. There the letter before "name" in filename is "e". from skips
	 * the separator, the key, "=" and the opening quote.
	 */
	private static String headerParam(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	// ---- actions ----

	private int dispatch(String flag, Map<String, String> p, byte[] file, String base, JSONObject data) throws Fail, JSONException {
		if (flag == null) {
			throw new Fail("未知的请求");
		}
		switch (flag) {
		// A missing dmimei reads as "", which never equals a stored device. A user whose device is
		// null never matches.
		case "dmphoneLogin": {
			User u = byPhone(p.get("shoujihao"));
			if (u != null && !u.name.isEmpty() && u.device != null && u.device.equals(str(p, "dmimei"))) {
				data.put("dmroot", u.role).put("dmuserInfoId", u.id).put("dmuserInfoName", u.name)
						.put("dmuserInfotouxiang", u.avatar).put("dmuserName", u.phone);
				return 0;
			}
			if (u != null) {
				data.put("dmroot", u.role);
			}
			message = "请验证手机号";
			return 1;
		}
		// These checks always pass. reqsendems returns a fresh random identifier that is not
		// stored anywhere.
		case "dmmachineCheck":
		case "recheckyanzhengma":
			return 0;
		case "reqsendems":
			data.put("identifier", UUID.randomUUID().toString());
			return 0;
		case "reqcheckshoujihao": {
			User u = byPhone(p.get("userName"));
			if (u == null) {
				data.put("dmcode", 1);
			} else if (!u.name.isEmpty() && u.device != null && u.device.equals(str(p, "dmimei"))) {
				data.put("dmcode", 2);
			} else {
				data.put("dmcode", 3).put("dmroot", u.role);
			}
			return 0;
		}
		case "reqcheckshoujihao_main": {
			User u = byPhone(p.get("userName"));
			// Unlike dmphoneLogin and reqcheckshoujihao, a bound device is enough here; the name
			// is not checked.
			data.put("dmcode", u != null && u.device != null && u.device.equals(str(p, "dmimei")) ? 1 : 2);
			return 0;
		}
		// A new account gets role 1 only when dmroot is exactly "1", else role 2. A blank userName
		// keeps the stored name. The device is always overwritten, with "" when dmimei is missing.
		case "dmrequestzhuce": {
			String phone = str(p, "shoujihao").trim();
			if (phone.isEmpty()) {
				throw new Fail("手机号不能为空");
			}
			User u = byPhone(phone);
			if (u == null) {
				u = newUser(phone, "1".equals(str(p, "dmroot")) ? 1 : 2, "");
			}
			if (!str(p, "userName").trim().isEmpty()) {
				u.name = str(p, "userName").trim();
			}
			u.device = str(p, "dmimei");
			data.put("dmroot", u.role).put("dmuserinfoId", u.id).put("dmuserInfotouxiang", u.avatar)
					.put("dmuserInfoName", u.name);
			return 0;
		}
		// Role 1 gets the courses it owns; any other role gets the courses that list it as a
		// member.
		case "reqdmteacherGetClass": {
			User u = user(p);
			JSONArray list = new JSONArray();
			for (Course c : courses.values()) {
				if (u.role == 1 ? c.owner == u.id : c.members.contains(u.id)) {
					list.put(new JSONObject().put("dmcourseId", c.id).put("dmcourseName", c.name));
				}
			}
			data.put("list", list);
			return 0;
		}
		// The course is stored before its students are added. The students string arrives in the
		// userName field.
		case "reqdmteacherreateClass": {
			User u = user(p);
			Course c = new Course();
			c.id = nextCourse++;
			c.owner = u.id;
			c.name = str(p, "dmcourseName");
			courses.put(c.id, c);
			addStudents(c, str(p, "userName"));
			return 0;
		}
		case "reqdmaddstudent":
			addStudents(course(p), str(p, "userName"));
			return 0;
		case "reqxiugaibanji":
			course(p).name = str(p, "dmcourseName");
			return 0;
		case "reqjieban":
			deleteCourse(course(p).id);
			return 0;
		case "reqshanchuxuesheng":
			course(p).members.remove(Integer.valueOf(num(p, "dmuserInfoId")));
			return 0;
		// numweidao here carries today's preset status from stateToday (0 to 3), not a count.
		case "reqteacherstudentlist": {
			Course c = course(p);
			JSONArray list = new JSONArray();
			for (int id : c.members) {
				list.put(userJson(users.get(id)).put("numweidao", stateToday(c.id, id)));
			}
			data.put("list", list);
			return 0;
		}
		case "reqdianming": {
			Course c = course(p);
			// qingjia is JSON text: an object whose "qingjia" array holds dmuserInfoId/dmstatus
			// items. All items share one timestamp.
			JSONArray list = new JSONObject(str(p, "qingjia")).getJSONArray("qingjia");
			LocalDateTime now = LocalDateTime.now();
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				int id = o.getInt("dmuserInfoId"), status = o.getInt("dmstatus");
				if (status >= 1 && status <= 3 && c.members.contains(id)) {
					// Removing today's mark before adding keeps at most one record per student,
					// course and day.
					records.removeIf(r -> r.course == c.id && r.user == id && r.time.toLocalDate().equals(now.toLocalDate()));
					addRecord(c.id, id, status, now);
				}
			}
			return 0;
		}
		case "reqchaxun": {
			Course c = course(p);
			// The window reaches back yueshu days (30 when absent), and isAfter makes its start
			// exclusive. With yueshu=7, only marks newer than now minus 7 days are counted.
			LocalDateTime from = LocalDateTime.now().minusDays(p.containsKey("yueshu") ? num(p, "yueshu") : 30);
			JSONArray list = new JSONArray();
			for (int id : c.members) {
				int[] n = new int[4];
				for (Rec r : records) {
					if (r.course == c.id && r.user == id && r.time.isAfter(from)) {
						n[r.status]++;
					}
				}
				list.put(userJson(users.get(id)).put("numyidao", n[1]).put("numweidao", n[2]).put("numqingjia", n[3]));
			}
			data.put("list", list);
			return 0;
		}
		case "reqtongji": {
			Course c = course(p);
			User u = user(p);
			JSONArray list = new JSONArray();
			// Records are appended in time order, so walking backwards gives newest first.
			for (int i = records.size() - 1; i >= 0; i--) {
				Rec r = records.get(i);
				if (r.course == c.id && r.user == u.id) {
					list.put(new JSONObject().put("dmstatus", r.status).put("dmtime", TIME.format(r.time)));
				}
			}
			data.put("list", list);
			return 0;
		}
		// Only the first mark of the day is kept, but a note is added on every call. Two leave
		// requests in one day give one record and two notes.
		case "reqqingjia": {
			Course c = course(p);
			User u = user(p);
			LocalDateTime now = LocalDateTime.now();
			if (todayRecord(c.id, u.id) == null) {
				addRecord(c.id, u.id, 3, now);
			}
			Note n = new Note();
			n.course = c.id;
			n.user = u.id;
			n.teacher = c.owner;
			n.time = now;
			notes.add(n);
			return 0;
		}
		case "reqqingjiatiao": {
			User u = user(p);
			JSONArray list = new JSONArray();
			// Names are looked up by id. Course and account deletion remove the matching notes
			// too, so these lookups find their user and course.
			for (Note n : notes) {
				if (n.teacher == u.id && !n.cleared) {
					list.put(new JSONObject().put("dmstatus", 3).put("dmtime", TIME.format(n.time))
							.put("dmUserinfo", new JSONObject().put("dmuserInfoName", users.get(n.user).name))
							.put("dmcourse", new JSONObject().put("dmcourseName", courses.get(n.course).name)));
				}
			}
			data.put("list", list);
			return 0;
		}
		// Clears every note of this teacher, whatever the course.
		case "delqingjiatiao": {
			User u = user(p);
			for (Note n : notes) {
				if (n.teacher == u.id) {
					n.cleared = true;
				}
			}
			return 0;
		}
		case "reqxiugainame": {
			User u = user(p);
			// An empty name is stored as given; dmphoneLogin then treats the account as unnamed.
			u.name = str(p, "dmName");
			data.put("dmuserInfoName", u.name);
			return 0;
		}
		case "reqxiugaimima": {
			User u = user(p);
			// The old password must match exactly; new accounts start with the default in User.
			if (!u.password.equals(str(p, "oldPassword"))) {
				throw new Fail("原密码错误");
			}
			if (str(p, "newPassword").isEmpty()) {
				throw new Fail("新密码不能为空");
			}
			u.password = str(p, "newPassword");
			return 0;
		}
		case "zhuxiaozhanghao": {
			User u = user(p);
			// Iterates over a copy because deleteCourse removes from courses while the loop runs.
			// Removing the user from every course's members keeps later member lists from looking
			// up a missing user.
			for (Course c : new ArrayList<Course>(courses.values())) {
				if (c.owner == u.id) {
					deleteCourse(c.id);
				}
				c.members.remove(Integer.valueOf(u.id));
			}
			records.removeIf(r -> r.user == u.id);
			notes.removeIf(n -> n.user == u.id || n.teacher == u.id);
			users.remove(u.id);
			return 0;
		}
		case "reqcontent":
		case "reqcontentwei":
			if (str(p, "yijiancontent").trim().isEmpty()) {
				throw new Fail("内容不能为空");
			}
			// Feedback is kept in memory only, as "<id>: <text>".
			feedback.add(str(p, "dmuserInfoId") + ": " + str(p, "yijiancontent"));
			return 0;
		case "reqtips":
			data.put("content", settings.getProperty("tips.content", ""));
			return 0;
		case "reqshare":
			data.put("textqian", settings.getProperty("share.textqian", ""))
					.put("texthou", settings.getProperty("share.texthou", ""))
					.put("url", base + settings.getProperty("share.image", ""));
			return 0;
		case "dmguanggao": {
			JSONArray list = new JSONArray();
			// A comma-separated list of file names with blanks skipped. For example, "a.png,
			// b.jpg" gives two URLs under the files path.
			for (String name : settings.getProperty("ads", "").split(",")) {
				if (!name.trim().isEmpty()) {
					list.put(new JSONObject().put("url", base + name.trim()));
				}
			}
			data.put("list", list);
			return 0;
		}
		case "dmupdateVersions":
			// The client is told it is current unless latest is strictly newer. For latest "1.2.0"
			// and client "1.10", the parts compare 2 with 10, so code 1 comes back.
			if (compareVersions(settings.getProperty("version.latest", "0"), str(p, "versions")) <= 0) {
				message = "已是最新版本";
				return 1;
			}
			data.put("isMust", Integer.parseInt(settings.getProperty("version.isMust", "1").trim()))
					.put("url", base + settings.getProperty("version.file", ""));
			return 0;
		case "reqshangchuantouxiang": {
			User u = user(p);
			if (file == null || file.length == 0) {
				throw new Fail("上传失败");
			}
			// The counter makes each upload name unique. The name always ends in .jpg, so
			// handleFile serves it as image/jpeg.
			String name = "touxiang_" + u.id + "_" + nextUpload++ + ".jpg";
			uploads.put(name, file);
			// The avatar URL uses this request's host, so clients that reach the server by another
			// host name still get this host in later replies.
			u.avatar = base + name;
			data.put("dmuserInfotouxiang", u.avatar);
			return 0;
		}
		default:
			throw new Fail("未知的请求");
		}
	}

	// ---- data helpers ----

	private static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	/**
	 * A missing or non-numeric value throws NumberFormatException, which handleServlet answers
	 * with the generic parameter error.
	 */
	private static int num(Map<String, String> p, String key) {
		return Integer.parseInt(str(p, key).trim());
	}

	private User user(Map<String, String> p) throws Fail {
		User u = users.get(num(p, "dmuserInfoId"));
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return u;
	}

	private Course course(Map<String, String> p) throws Fail {
		Course c = courses.get(num(p, "dmcourseId"));
		if (c == null) {
			throw new Fail("班级不存在");
		}
		return c;
	}

	/**
	 * A linear scan that trims the query but compares it with the stored phone as is; both places
	 * that create users store trimmed phones. A null phone matches nothing.
	 */
	private User byPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone == null ? null : phone.trim())) {
				return u;
			}
		}
		return null;
	}

	private User newUser(String phone, int role, String name) {
		User u = new User();
		u.id = nextUser++;
		u.phone = phone;
		u.role = role;
		u.name = name;
		users.put(u.id, u);
		return u;
	}

	/**
	 * Sex and birthday are always empty; User does not hold them.
	 */
	private static JSONObject userJson(User u) throws JSONException {
		return new JSONObject().put("dmuserInfoId", u.id).put("dmuserInfoName", u.name).put("dmuserInfoPhone", u.phone)
				.put("dmuserInfotouxiang", u.avatar).put("dmuserInfoSex", "").put("dmuserInfoBirthday", "");
	}

	/** "account,name,account,name..." (§3.2): pairs in order; a blank account or an odd last element is skipped. */
	private void addStudents(Course c, String students) {
		// split drops trailing empty strings, so "138,A,,B,139" gives [138,A,"",B,139]. That adds
		// 138 as A, skips the blank-account pair, and drops the odd 139. A known phone keeps its
		// own name and role.
		String[] parts = students.split(",");
		for (int i = 0; i + 1 < parts.length; i += 2) {
			String phone = parts[i].trim(), name = parts[i + 1].trim();
			if (phone.isEmpty()) {
				continue;
			}
			User u = byPhone(phone);
			if (u == null) {
				u = newUser(phone, 2, name.isEmpty() ? phone : name);
			}
			c.members.add(u.id);
		}
	}

	/**
	 * Memberships live in the Course object, so they go with it. Records and notes have to be
	 * removed by course id.
	 */
	private void deleteCourse(int id) {
		courses.remove(id);
		records.removeIf(r -> r.course == id);
		notes.removeIf(n -> n.course == id);
	}

	private void addRecord(int course, int user, int status, LocalDateTime time) {
		Rec r = new Rec();
		r.course = course;
		r.user = user;
		r.status = status;
		r.time = time;
		records.add(r);
	}

	/**
	 * Returns the last match in list order, which is the latest mark added today.
	 */
	private Rec todayRecord(int course, int user) {
		Rec found = null;
		for (Rec r : records) {
			if (r.course == course && r.user == user && r.time.toLocalDate().equals(LocalDate.now())) {
				found = r;
			}
		}
		return found;
	}

	/** Preset for the roll call: today's latest status, else 3 when a leave for today exists, else 0. */
	private int stateToday(int course, int user) {
		// The note check below also counts cleared notes.
		Rec r = todayRecord(course, user);
		if (r != null) {
			return r.status;
		}
		for (Note n : notes) {
			if (n.course == course && n.user == user && n.time.toLocalDate().equals(LocalDate.now())) {
				return 3;
			}
		}
		return 0;
	}

	/** Numeric per dot-part; a missing or non-numeric part counts as 0. */
	static int compareVersions(String a, String b) {
		// "1.2" and "1.2.0" compare equal, and so do "1.a" and "1.0". Positive means a is newer.
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] v, int i) {
		try {
			return i < v.length ? Integer.parseInt(v[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
