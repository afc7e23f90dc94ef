/*
 * Serves an in-memory JSON database, loaded from data.json, over three loopback listeners: an HTTP
 * port, a second HTTP port that returns files under a temporary FTP root, and an Apache FtpServer
 * whose one user writes into that same root. On the main port, a POST is parsed as a SOAP
 * envelope, and the local name of the first element in Body picks the branch in call(); that
 * branch reads or appends rows in db and returns a {"data":[...]} string, which is escaped into a
 * methodResult element. GET paths return wap HTML lists, push XML, generated zip, PNG or WAV
 * bytes, an m3u8 playlist, or /state/ dumps of tables and per-method call counts. Request threads
 * come from one daemon pool, and the SOAP, push, wap and state handlers hold the instance lock
 * while touching shared state. start() uses both a static field and a system property to run at
 * most one instance per JVM, and stop() closes the sockets, waits up to five seconds for the pool,
 * then stops FTP.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the app's own server, which can't be had: the ASMX SOAP web service (every method
 * the app calls, on any path, replies {"data":[...]} in <methodResult>), the push service
 * (api_push.ashx, api_push_state.ashx), the wap/*.aspx pages (plain HTML lists), the upgrade
 * package, placeholder images and media, a live stream (a playlist of its own media), and FTP for
 * uploads (Apache FtpServer) with the uploaded files served back at http://host:8080/ftp/...
 * Starting content is data.json beside this file; state lives in memory while it runs. All names
 * in the app's code point here through the project's hosts file. Tests use rule() (or
 * start()/stop()); main() runs it until killed.
 */
public class AppServer {

	private static final int PAGE_SIZE = 20;
	private static final String EMPTY = "{\"data\":[{\"status\":\"DataIsNull\"}]}";

	private static final String RUNNING = "appserver.running";
	private static AppServer running;

	private final JsonObject db;
	private final String base;
	private final String fileBase;
	private final File ftpRoot;
	private final Map<String, Integer> pushSent = new HashMap<String, Integer>();
	private final Map<String, Boolean> pushOn = new HashMap<String, Boolean>();
	private final Map<String, List<Integer>> subscriptions = new HashMap<String, List<Integer>>();
	private final JsonObject calls = new JsonObject();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "appserver");
		t.setDaemon(true);
		return t;
	});
	private ServerSocket web;
	private ServerSocket files;
	private FtpServer ftp;

	/**
	 * Starts the server unless it already runs in this JVM (also from another class loader, as
	 * Robolectric's sandboxes are). A port that something else holds fails.
	 */
	public static synchronized void start() throws Exception {
		if (running != null || System.getProperty(RUNNING) != null) {
			return;
		}
		AppServer s = new AppServer();
		try {
			s.listen();
		} catch (Exception e) {
			s.close();
			throw e;
		}
		running = s;
		System.setProperty(RUNNING, "true");
	}

	/** Stops it; the next start() begins again from data.json. */
	public static synchronized void stop() {
		if (running != null) {
			running.close();
			running = null;
			System.clearProperty(RUNNING);
		}
	}

	/** For tests: {@code @ClassRule public static final TestRule SERVER = AppServer.rule();} */
	public static TestRule rule() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				start();
			}

			@Override
			protected void after() {
				stop();
			}
		};
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("App server stand-in: SOAP/HTTP on 8002, files on 8080, FTP on "
				+ running.db.getAsJsonObject("ftp").get("port"));
		Thread.currentThread().join();
	}

	private AppServer() throws Exception {
		db = JsonParser.parseReader(new InputStreamReader(AppServer.class.getResourceAsStream("data.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		base = "http://" + str(db, "host") + ":" + str(db, "port");
		fileBase = "http://" + str(db, "host") + ":" + str(db, "httpPort") + "/ftp";
		ftpRoot = Files.createTempDirectory("appserver-ftp").toFile();
	}

	private void listen() throws Exception {
		InetAddress lo = InetAddress.getLoopbackAddress();
		web = http(db.get("port").getAsInt(), this::serve);
		files = http(db.get("httpPort").getAsInt(), (method, path, q, body) -> {
			File f = new File(ftpRoot, path.substring(Math.min(path.length(), 5)));
			return path.startsWith("/ftp/") && f.isFile() && f.getCanonicalPath().startsWith(ftpRoot.getCanonicalPath())
					? new Reply(200, "application/octet-stream", Files.readAllBytes(f.toPath()))
					: new Reply(404, "text/plain", "not found".getBytes());
		});
		JsonObject conf = db.getAsJsonObject("ftp");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(lo.getHostAddress());
		listener.setPort(conf.get("port").getAsInt());
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(str(conf, "account"));
		user.setPassword(str(conf, "password"));
		user.setHomeDirectory(ftpRoot.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		ftp = factory.createServer();
		ftp.start();
	}

	private void close() {
		for (ServerSocket socket : new ServerSocket[] { web, files }) {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException ignored) {
			}
		}
		pool.shutdownNow();
		try {
			// a closed socket frees its port only once its accept thread has woken and left
			pool.awaitTermination(5, TimeUnit.SECONDS);
		} catch (InterruptedException ignored) {
		}
		if (ftp != null) {
			ftp.stop();
		}
	}

	// ---------------------------------------------------------------- HTTP

	/** One HTTP reply. */
	private static final class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private interface Route {
		Reply handle(String method, String path, Map<String, String> query, byte[] body) throws Exception;
	}

	/**
	 * A small HTTP/1.1 server, one request per connection: the JDK's own rejects the path
	 * "//clientinterface.asmx" that the app's URLs hold.
	 */
	private ServerSocket http(int port, Route route) throws IOException {
		ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		pool.execute(() -> {
			while (!socket.isClosed()) {
				try {
					Socket s = socket.accept();
					pool.execute(() -> exchange(s, route));
				} catch (Exception closed) {
				}
			}
		});
		return socket;
	}

	private static void exchange(Socket socket, Route route) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			String[] request = line(in).split(" ");
			int length = 0;
			for (String h = line(in); !h.isEmpty(); h = line(in)) {
				if (h.toLowerCase().startsWith("content-length:")) {
					length = Integer.parseInt(h.substring(15).trim());
				}
			}
			byte[] body = new byte[length];
			in.readFully(body);
			String target = request[1];
			int q = target.indexOf('?');
			Reply r;
			try {
				r = route.handle(request[0], q < 0 ? target : target.substring(0, q),
						query(q < 0 ? null : target.substring(q + 1)), body);
			} catch (Exception e) {
				e.printStackTrace();
				r = new Reply(500, "text/plain", String.valueOf(e).getBytes());
			}
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.1 " + r.code + " " + (r.code == 200 ? "OK" : "Error") + "\r\nContent-Type: " + r.type
					+ "\r\nContent-Length: " + r.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(r.body);
			out.flush();
		} catch (Exception ignored) {
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				b.write(c);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private Reply serve(String method, String rawPath, Map<String, String> q, byte[] body) throws Exception {
		String path = rawPath.replaceAll("/+", "/").toLowerCase();
		if ("POST".equals(method)) {
			return soap(body);
		} else if (path.startsWith("/wap/")) {
			String html = wap(path.substring(5), q);
			return new Reply(html == null ? 404 : 200, "text/html; charset=utf-8",
					(html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/api_push.ashx")) {
			return new Reply(200, "text/xml; charset=utf-8", push(q).getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/api_push_state.ashx")) {
			synchronized (this) {
				pushOn.put(device(q), !"off".equals(q.get("push")));
			}
			return new Reply(200, "text/plain", "Success".getBytes());
		} else if (path.startsWith("/state/")) {
			// For tests: the rows a table holds now, e.g. /state/paike for the posts it was told of;
			// /state/calls, how often each SOAP method was called.
			synchronized (this) {
				String table = rawPath.replaceAll("/+", "/").substring(7);
				return new Reply(200, "application/json; charset=utf-8",
						(table.equals("calls") ? calls : rows(table)).toString().getBytes(StandardCharsets.UTF_8));
			}
		} else if (path.startsWith("/upgrade/")) {
			return new Reply(200, "application/vnd.android.package-archive", apk());
		} else if (path.startsWith("/img/")) {
			return new Reply(200, "image/png", png(path));
		} else if (path.startsWith("/media/")) {
			return new Reply(200, "audio/wav", wav());
		} else if (path.endsWith(".m3u8")) {
			// a live stream (the player test page's): a playlist of one of its own media files
			return new Reply(200, "application/vnd.apple.mpegurl",
					("#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1,\n" + base + "/media/live.wav\n").getBytes());
		}
		return new Reply(404, "text/plain", "not found".getBytes());
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	// ---------------------------------------------------------------- SOAP

	private Reply soap(byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element env = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body)).getDocumentElement();
		Map<String, String> header = new HashMap<String, String>();
		Element call = null;
		for (Element part : children(env)) {
			if ("Header".equals(part.getLocalName())) {
				for (Element h : children(part)) {
					header.putAll(values(h));
				}
			} else if ("Body".equals(part.getLocalName()) && !children(part).isEmpty()) {
				call = children(part).get(0);
			}
		}
		String method = call == null ? "" : call.getLocalName();
		String json;
		synchronized (this) {
			calls.addProperty(method, calls.has(method) ? calls.get(method).getAsInt() + 1 : 1);
			json = call == null ? null : call(method, values(call), header);
		}
		if (json == null) {
			String fault = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>unknown method " + esc(method)
					+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
			return new Reply(500, "text/xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + esc(json)
				+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
		return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static Map<String, String> values(Element e) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Element c : children(e)) {
			map.put(c.getLocalName(), c.getTextContent());
		}
		return map;
	}

	/** The JSON reply of one service method, or null for a method it doesn't know. */
	private String call(String m, Map<String, String> p, Map<String, String> h) {
		JsonObject list = db.getAsJsonObject("lists").getAsJsonObject(m);
		if (list != null) {
			// the TV station's service (clientinterface.asmx) answers no rows as an empty list
			List<JsonObject> rows = select(list, p);
			return rows.isEmpty() && list.has("emptyList") ? "{\"data\":[]}" : data(rows);
		}
		if (db.getAsJsonObject("store").has(m)) {
			add(str(db.getAsJsonObject("store"), m), p);
			return ok("Success");
		}
		String uid = p.get("uid");
		JsonObject user = find("users", "id", uid);
		switch (m) {
		case "wsHomePage":
		case "wsHomeModelSelect": {
			List<Integer> subs = subs(h);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject module : rows("modules")) {
				boolean on = subs.contains(module.get("id").getAsInt());
				if (on == m.equals("wsHomePage")) {
					rows.add(module);
				}
			}
			if (m.equals("wsHomePage")) {
				rows.sort(Comparator.comparingInt(r -> subs.indexOf(r.get("id").getAsInt())));
			}
			return data(rows);
		}
		case "wsUserRssModel": {
			// Adding answers "success", or "Failure" for an unknown or already shown module.
			List<Integer> subs = subs(h);
			Integer mid = Integer.valueOf(p.get("mid"));
			if ("0".equals(p.get("oper"))) {
				return ok(subs.remove(mid) ? "Success" : "Failure");
			}
			boolean add = find("modules", "id", p.get("mid")) != null && !subs.contains(mid);
			if (add) {
				subs.add(mid);
			}
			return ok(add ? "success" : "Failure");
		}
		case "wsUserReg": {
			if (find("users", "account", p.get("account")) != null) {
				return ok("RegExistAccount");
			}
			JsonObject u = add("users", p);
			u.addProperty("nickName", p.get("account"));
			for (String k : new String[] { "headImg", "signature" }) {
				u.addProperty(k, "");
			}
			for (String k : new String[] { "badge", "landlord", "rank", "exp" }) {
				u.addProperty(k, 0);
			}
			u.addProperty("upperExp", 50);
			return data(Collections.singletonList(profile(u, 0, "ok")));
		}
		case "wsUserLogin": {
			JsonObject u = find("users", "account", p.get("account"));
			if (u == null || !str(u, "password").equals(p.get("password"))) {
				return ok("LogonFailed");
			}
			return data(Collections.singletonList(profile(u, 0, "ok")));
		}
		case "wsUserMessage": {
			JsonObject u = find("users", "id", p.get("fid"));
			return u == null ? EMPTY : data(Collections.singletonList(profile(u, follows(uid, p.get("fid")) ? 1 : 0, "Success")));
		}
		case "wsUserSignature":
		case "wsUserHeadImage":
			if (user == null) {
				return ok("Failure");
			}
			if (p.containsKey("Signature")) {
				user.addProperty("signature", p.get("Signature"));
			} else {
				user.addProperty("headImg", fileUrl(p.get("headimg")));
			}
			return ok("Success");
		case "wsUserFriendsOper": {
			String myid = p.get("myid"), fid = p.get("fid");
			JsonObject friend = find("users", "id", fid);
			if (friend == null || myid.equals(fid)) {
				return ok("Failure");
			}
			boolean follow = "1".equals(p.get("oper"));
			if (follow && !follows(myid, fid)) {
				JsonObject f = new JsonObject();
				f.addProperty("myid", Integer.valueOf(myid));
				f.addProperty("fid", Integer.valueOf(fid));
				db.getAsJsonArray("follows").add(f);
				dynamic(find("users", "id", myid), 105011, 0, "", "").addProperty("fid", Integer.valueOf(fid));
				last("dynamics").addProperty("fNickName", str(friend, "nickName"));
			} else if (!follow) {
				db.getAsJsonArray("follows").remove(findFollow("follows", myid, fid));
			}
			return ok("Success");
		}
		case "wsUserFriends": {
			boolean fans = "1".equals(p.get("oper"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject f : rows("follows")) {
				if (str(f, fans ? "fid" : "myid").equals(uid)) {
					JsonObject other = find("users", "id", str(f, fans ? "myid" : "fid"));
					JsonObject row = new JsonObject();
					row.addProperty("fid", other.get("id").getAsInt());
					row.addProperty("myid", Integer.valueOf(uid));
					row.addProperty("nickname", str(other, "nickName"));
					row.addProperty("signature", str(other, "signature"));
					row.addProperty("headimg", str(other, "headImg"));
					rows.add(row);
				}
			}
			return data(page(rows, p));
		}
		case "wsUserMyFriendDynamic":
		case "wsUserDynamic":
		case "wsUserRange": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject d : rows("dynamics")) {
				String who = str(d, "uid");
				if (m.equals("wsUserRange") || (m.equals("wsUserDynamic") ? follows(uid, who) : who.equals(uid))) {
					rows.add(0, d);
				}
			}
			return data(page(rows, p));
		}
		case "wsUserNewsComment":
		case "wsUserNewsShare": {
			if (user == null) {
				return ok("Failure");
			}
			boolean comment = m.equals("wsUserNewsComment");
			String attribute = p.get("attribute");
			boolean picture = "105009".equals(attribute) || "105010".equals(attribute);
			if (comment) {
				JsonObject c = add("comments", p);
				c.addProperty("nickName", str(user, "nickName"));
				JsonObject item = find(picture ? "atlas" : "news", "id", p.get("newsid"));
				if (item != null) {
					item.addProperty("comment", item.get("comment").getAsInt() + 1);
				}
			}
			int code = picture ? (comment ? 105009 : 105010) : (comment ? 105003 : 105002);
			dynamic(user, code, Integer.valueOf(p.get("newsid")), p.get("newsTitle"), comment ? p.get("comment") : "");
			return ok("Success");
		}
		case "wsUserNewsCommentList": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : rows("comments")) {
				if (str(c, "newsid").equals(p.get("newsid")) && str(c, "attribute").equals(p.get("attribute"))) {
					rows.add(0, c);
				}
			}
			return data(page(rows, p));
		}
		case "wsThemeProgram": {
			Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
			for (JsonObject r : page(select("themePrograms", "themeId", p.get("id")), p)) {
				groups.computeIfAbsent(str(r, "group"), k -> new JsonArray()).add(absolute(r));
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
				JsonObject row = new JsonObject();
				row.addProperty("title", g.getKey());
				JsonObject inner = new JsonObject();
				inner.add("data", g.getValue());
				row.add("List", inner);
				rows.add(row);
			}
			return data(rows);
		}
		case "wsSysFtpMessage": {
			JsonObject conf = db.getAsJsonObject("ftp");
			JsonElement path = conf.getAsJsonObject("paths").get(p.get("attribute"));
			if (path == null) {
				return EMPTY;
			}
			JsonObject row = new JsonObject();
			row.addProperty("ftpUrl", str(db, "host"));
			row.addProperty("ftpPort", str(conf, "port"));
			row.addProperty("account", str(conf, "account"));
			row.addProperty("password", str(conf, "password"));
			row.add("ftpPath", path);
			return data(Collections.singletonList(row));
		}
		case "wsSysCheckVersion": {
			JsonObject v = db.getAsJsonObject("version").deepCopy();
			v.addProperty("url", base + "/upgrade/" + str(v, "file"));
			// A client older than minVer (verCode in the header's strJson) must update.
			String json = h.get("strJson");
			JsonElement code = json == null || !json.startsWith("{") ? null : JsonParser.parseString(json).getAsJsonObject().get("verCode");
			if (code != null && code.getAsInt() < v.get("minVer").getAsInt()) {
				v.addProperty("updatestatus", 2);
			}
			return data(Collections.singletonList(v));
		}
		case "wsSysPushOnOff":
			return ok(Boolean.FALSE.equals(pushOn.get(h.get("strUid"))) ? "off" : "on");
		case "wsShopMessage":
			return shop(p.get("shopid"));
		case "wsShopCreate": {
			JsonObject shop = add("shops", p);
			shop.addProperty("id", str(shop, "id"));
			shop.addProperty("name", p.get("shopname"));
			shop.addProperty("addr", p.get("address"));
			shop.addProperty("star", "0");
			shop.addProperty("imgUrl", "");
			return ok("Success");
		}
		case "wsShopUploadPhoto":
		case "wsUserShopSign":
		case "wsUserShopComment":
		case "wsUserShopImageComment": {
			JsonObject shop = find("shops", "id", p.get("shopid"));
			if (shop == null || user == null) {
				return ok("Failure");
			}
			int code;
			JsonObject row;
			if (m.equals("wsShopUploadPhoto")) {
				row = add("shopPhotos", p);
				row.addProperty("imgUrl", fileUrl(p.get("imgUrl")));
				code = 105006;
			} else if (m.equals("wsUserShopSign")) {
				row = add("signs", p);
				code = 105004;
			} else if (m.equals("wsUserShopComment")) {
				row = add("shopComments", p);
				code = 105001;
			} else {
				row = add("photoComments", p);
				row.addProperty("pid", p.get("shopid"));
				row.addProperty("imgId", Integer.valueOf(p.get("imgid")));
				code = 105013;
			}
			JsonObject d = dynamic(user, code, Integer.valueOf(p.get("shopid")), str(shop, "name"),
					p.containsKey("comment") ? p.get("comment") : "");
			if (code == 105001) {
				d.addProperty("star", Integer.valueOf(p.get("star")));
			} else if (code != 105004) {
				d.addProperty("imgId", row.has("imgId") ? row.get("imgId").getAsInt() : row.get("id").getAsInt());
				d.addProperty("imgUrl", code == 105006 ? str(row, "imgUrl") : "");
			}
			return ok("Success");
		}
		case "wsUserShopImageCommentList": {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : rows("photoComments")) {
				JsonObject photo = find("shopPhotos", "id", str(c, "imgId"));
				if (str(c, "fid").equals(uid) || (photo != null && str(photo, "uid").equals(uid))) {
					JsonObject row = c.deepCopy();
					JsonObject from = find("users", "id", str(c, "uid"));
					row.addProperty("nickName", str(from, "nickName"));
					row.addProperty("headImg", str(from, "headImg"));
					rows.add(0, row);
				}
			}
			return data(page(rows, p));
		}
		default:
			return null;
		}
	}

	/** Rows of a "lists" method: filtered by params ("by") and constants ("where"), sorted, paged. */
	private List<JsonObject> select(JsonObject spec, Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : rows(str(spec, "table"))) {
			boolean match = true;
			for (String kind : new String[] { "by", "where" }) {
				if (spec.has(kind)) {
					for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject(kind).entrySet()) {
						String want = kind.equals("by") ? p.get(e.getKey()) : e.getValue().getAsString();
						String field = kind.equals("by") ? e.getValue().getAsString() : e.getKey();
						match &= want == null || want.equals(str(r, field));
					}
				}
			}
			if (match) {
				rows.add(r);
			}
		}
		final String sort = spec.has("sort") ? p.get(str(spec, "sort")) : null;
		if (sort != null && !rows.isEmpty() && rows.get(0).has(sort)) {
			rows.sort((a, b) -> str(b, sort).compareTo(str(a, sort)));
		}
		return spec.has("page") ? page(rows, p) : rows;
	}

	private List<JsonObject> select(String table, String field, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : rows(table)) {
			if (str(r, field).equals(value)) {
				rows.add(r);
			}
		}
		return rows;
	}

	private static List<JsonObject> page(List<JsonObject> rows, Map<String, String> p) {
		if (p.get("currPage") == null) {
			return rows;
		}
		int from = (Integer.parseInt(p.get("currPage")) - 1) * PAGE_SIZE;
		return from < 0 || from >= rows.size() ? new ArrayList<JsonObject>()
				: rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
	}

	/** Shop detail with its reviews, photos and visitors nested as {"data":[...]}. */
	private String shop(String id) {
		JsonObject shop = find("shops", "id", id);
		if (shop == null) {
			return EMPTY;
		}
		JsonObject row = shop.deepCopy();
		JsonArray comments = new JsonArray(), imgs = new JsonArray(), visitors = new JsonArray();
		for (JsonObject c : select("shopComments", "shopid", id)) {
			JsonObject u = find("users", "id", str(c, "uid"));
			JsonObject item = new JsonObject();
			item.addProperty("headImg", str(u, "headImg"));
			item.addProperty("nickname", str(u, "nickName"));
			item.addProperty("comment", str(c, "comment"));
			item.addProperty("star", str(c, "star"));
			comments.add(absolute(item));
		}
		for (JsonObject ph : select("shopPhotos", "shopid", id)) {
			JsonObject item = new JsonObject();
			item.add("imgUrl", ph.get("imgUrl"));
			imgs.add(absolute(item));
		}
		for (JsonObject s : select("signs", "shopid", id)) {
			JsonObject u = find("users", "id", str(s, "uid"));
			JsonObject item = new JsonObject();
			item.addProperty("headImg", str(u, "headImg"));
			item.addProperty("nickName", str(u, "nickName"));
			visitors.add(absolute(item));
		}
		row.addProperty("comment", comments.size());
		row.addProperty("commentDefault", "暂无点评，快来抢沙发");
		row.addProperty("imgCount", imgs.size());
		row.addProperty("attention", String.valueOf(visitors.size()));
		row.add("commentList", wrap(reverse(comments)));
		row.add("imgList", wrap(reverse(imgs)));
		row.add("attentionList", wrap(reverse(visitors)));
		return data(Collections.singletonList(row));
	}

	// ---------------------------------------------------------------- state helpers

	private List<JsonObject> rows(String table) {
		if (!db.has(table)) {
			db.add(table, new JsonArray());
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : db.getAsJsonArray(table)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private JsonObject find(String table, String field, String value) {
		List<JsonObject> rows = select(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private JsonObject findFollow(String table, String myid, String fid) {
		for (JsonObject r : select(table, "myid", myid)) {
			if (str(r, "fid").equals(fid)) {
				return r;
			}
		}
		return null;
	}

	private boolean follows(String myid, String fid) {
		return findFollow("follows", myid, fid) != null;
	}

	private JsonObject last(String table) {
		JsonArray a = db.getAsJsonArray(table);
		return a.get(a.size() - 1).getAsJsonObject();
	}

	/** Appends a row made of the call's params, with the next id and the time. */
	private JsonObject add(String table, Map<String, String> p) {
		int id = 0;
		for (JsonObject r : rows(table)) {
			id = Math.max(id, r.has("id") ? r.get("id").getAsInt() : 0);
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", id + 1);
		for (Map.Entry<String, String> e : p.entrySet()) {
			row.addProperty(e.getKey(), e.getValue());
		}
		row.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		db.getAsJsonArray(table).add(row);
		return row;
	}

	/** Records what a user did in the trends list. */
	private JsonObject dynamic(JsonObject user, int attribute, int pid, String pName, String comment) {
		JsonObject d = new JsonObject();
		d.addProperty("attribute", attribute);
		d.addProperty("uid", user == null ? 0 : user.get("id").getAsInt());
		d.addProperty("pid", pid);
		d.addProperty("fid", 0);
		d.addProperty("imgId", 0);
		d.addProperty("star", 0);
		d.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		d.addProperty("nickName", str(user, "nickName"));
		d.addProperty("pName", pName == null ? "" : pName);
		d.addProperty("fNickName", "");
		d.addProperty("comment", comment == null ? "" : comment);
		d.addProperty("headimg", str(user, "headImg"));
		d.addProperty("imgUrl", "");
		db.getAsJsonArray("dynamics").add(d);
		return d;
	}

	/** A user as UserLoginEntity / UserMessageEntity read it (never the password). */
	private JsonObject profile(JsonObject u, int myfriend, String status) {
		JsonObject row = u.deepCopy();
		row.remove("password");
		row.remove("account");
		String id = str(u, "id");
		row.addProperty("attention", select("follows", "myid", id).size());
		row.addProperty("fans", select("follows", "fid", id).size());
		row.addProperty("landlordp", u.get("landlord").getAsInt());
		row.addProperty("myfriend", myfriend);
		row.addProperty("status", status);
		return row;
	}

	private List<Integer> subs(Map<String, String> header) {
		List<Integer> subs = subscriptions.get(String.valueOf(header.get("strUid")));
		if (subs == null) {
			subs = new ArrayList<Integer>();
			for (JsonElement e : db.getAsJsonArray("defaultModules")) {
				subs.add(e.getAsInt());
			}
			subscriptions.put(String.valueOf(header.get("strUid")), subs);
		}
		return subs;
	}

	private String fileUrl(String path) {
		return path == null || path.startsWith("http") ? path : fileBase + ("/" + path).replaceAll("/+", "/");
	}

	// ---------------------------------------------------------------- replies

	private String data(List<JsonObject> rows) {
		if (rows.isEmpty()) {
			return EMPTY;
		}
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) {
			a.add(absolute(r));
		}
		JsonObject o = new JsonObject();
		o.add("data", a);
		return new Gson().toJson(o);
	}

	private static String ok(String status) {
		return "{\"data\":[{\"status\":\"" + status + "\"}]}";
	}

	/** Copies a row with its /img/ and /media/ paths made into this server's URLs. */
	private JsonObject absolute(JsonObject r) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : r.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
					&& (v.getAsString().startsWith("/img/") || v.getAsString().startsWith("/media/"))) {
				o.addProperty(e.getKey(), base + v.getAsString());
			} else {
				o.add(e.getKey(), v);
			}
		}
		return o;
	}

	private static JsonObject wrap(JsonArray a) {
		JsonObject o = new JsonObject();
		o.add("data", a);
		return o;
	}

	private static JsonArray reverse(JsonArray a) {
		JsonArray r = new JsonArray();
		for (int i = a.size() - 1; i >= 0; i--) {
			r.add(a.get(i));
		}
		return r;
	}

	private static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- push, wap, upgrade

	private static String device(Map<String, String> q) {
		return String.valueOf(q.get("imei"));
	}

	/** The next message this device has not had yet; empty when none or when push is off. */
	private synchronized String push(Map<String, String> q) {
		String content = "", progid = "";
		String dev = device(q);
		int sent = pushSent.getOrDefault(dev, 0);
		List<JsonObject> messages = rows("push");
		if (!Boolean.FALSE.equals(pushOn.get(dev)) && !"off".equals(q.get("push")) && sent < messages.size()) {
			content = str(messages.get(sent), "content");
			progid = str(messages.get(sent), "progid");
			pushSent.put(dev, sent + 1);
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><push><content>" + esc(content) + "</content><progid>"
				+ esc(progid) + "</progid></push>";
	}

	/** The wap pages the app opens in web views; links are the ones the app's web clients route. */
	private synchronized String wap(String page, Map<String, String> q) {
		String id = String.valueOf(q.get("id"));
		StringBuilder b = new StringBuilder();
		switch (page) {
		case "shoplist.aspx":
		case "shopsearch.aspx": {
			String key = q.get("keycode");
			for (JsonObject s : rows("shops")) {
				JsonObject type = find("shopTypes", "id", str(s, "typeid"));
				boolean hit = key != null ? (str(s, "name") + str(s, "addr")).contains(key)
						: str(s, "typeid").equals(id) || str(type, "parent").equals(id);
				if (hit) {
					b.append("<li><a href=\"shop.aspx?id=").append(str(s, "id")).append("\">").append(esc(str(s, "name")))
							.append("</a> ").append(esc(str(s, "addr"))).append("</li>");
				}
			}
			break;
		}
		case "photo.aspx":
			for (JsonObject ph : select("shopPhotos", "shopid", id)) {
				b.append("<li><a href=\"Picture.aspx?id=").append(str(ph, "id")).append("\"><img src=\"")
						.append(absolute(ph).get("imgUrl").getAsString()).append("\"></a> ").append(esc(str(ph, "comment")))
						.append("</li>");
			}
			break;
		case "picture.aspx": {
			JsonObject ph = find("shopPhotos", "id", id);
			if (ph == null) {
				return null;
			}
			b.append("<img src=\"").append(absolute(ph).get("imgUrl").getAsString()).append("\"><p>")
					.append(esc(str(ph, "comment"))).append("</p>");
			for (JsonObject c : select("photoComments", "imgId", id)) {
				b.append(userLine(c)).append(" <a href=\"reply://uid:").append(str(c, "uid")).append("\">回复</a></li>");
			}
			break;
		}
		case "commentlist.aspx":
			for (JsonObject c : select("shopComments", "shopid", id)) {
				b.append(userLine(c)).append(" ").append(esc(str(c, "star"))).append("星</li>");
			}
			break;
		default:
			return null;
		}
		return "<html><head><meta charset=\"utf-8\"></head><body><ul>" + b + "</ul></body></html>";
	}

	private String userLine(JsonObject c) {
		JsonObject u = find("users", "id", str(c, "uid"));
		return "<li><a href=\"ucenter://uid:" + str(c, "uid") + "\">" + esc(str(u, "nickName")) + "</a>: "
				+ esc(str(c, "comment"));
	}

	/** The upgrade package: a zip naming the version it stands for. */
	private byte[] apk() throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bos);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write(str(db.getAsJsonObject("version"), "ver").getBytes());
		zip.close();
		return bos.toByteArray();
	}

	/** A placeholder picture: one solid colour, picked by the name. */
	private static byte[] png(String name) throws java.io.IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}

	/** A placeholder medium: one second of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
	private static byte[] wav() {
		int n = 8000;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(n);
		for (int i = 0; i < n; i++) {
			b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / 8000)));
		}
		return b.array();
	}
}
