/*
 * Stand-in for the news backend that the app talks to (it can't be had): every /app/api1_0/ and
 * /appio/ path that the app calls, the image files, the static map image of api.map.baidu.com, the
 * video page of player.youku.com and the update's download. A small HTTP server on 127.0.0.1:80,
 * and HTTPS on 127.0.0.1:443 with the key that the build makes (target/stub-tls.p12, which the tests
 * trust); stubs/hosts maps every host that the code names here. Each answer is computed from the seed
 * stubs/server/data.json and what the app has posted since.
 * Tests: NewsServer.start() once per JVM, reset() for the seed again, state() for the live data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NewsServer implements HttpHandler {

	private static final String DATA = "stubs/server/data.json";
	/** JVM-wide key of the running server: each Robolectric sandbox loads its own copy of this class. */
	private static final String RUNNING = "stubserver.NewsServer";
	private static NewsServer instance;

	private final HttpServer http;
	private final HttpsServer https;
	private final List<String> hosts = new ArrayList<String>();
	private JsonObject state;
	private final Map<String, String> sessions = new HashMap<String, String>(); // session -> user id
	private final Map<String, String> lastSession = new HashMap<String, String>(); // user id -> session
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>(); // file name -> bytes
	private final Map<String, String> schemes = new HashMap<String, String>(); // method and path -> scheme
	private long lastAnswer;

	/** Starts the server once per JVM (127.0.0.1:80) and returns it. */
	public static synchronized NewsServer start() {
		Object running = System.getProperties().get(RUNNING);
		if (instance != null && running == instance.http) {
			return instance;
		}
		if (running != null) { // started from another class loader: this one takes the ports over
			((HttpServer) running).stop(0);
			((HttpServer) System.getProperties().get(RUNNING + ".tls")).stop(0);
		}
		try {
			instance = new NewsServer();
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server: cannot start on 127.0.0.1:80 and 443", e);
		}
		System.getProperties().put(RUNNING, instance.http);
		System.getProperties().put(RUNNING + ".tls", instance.https);
		return instance;
	}

	private NewsServer() throws IOException {
		System.setProperty("java.awt.headless", "true");
		String hostsFile = System.getProperty("jdk.net.hosts.file");
		if (hostsFile != null) {
			for (String line : Files.readAllLines(Paths.get(hostsFile))) {
				String[] names = line.replaceAll("#.*", "").trim().split("\\s+");
				for (int i = 1; i < names.length; i++) {
					if (!"localhost".equals(names[i])) {
						hosts.add(names[i]);
					}
				}
			}
		}
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", this);
		http.start();
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", this);
		https.start();
	}

	/** The key and certificate of port 443: the file that the tests trust (surefire's trust store). */
	private static SSLContext tls() throws IOException {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Reloads the seed and forgets sessions and uploads. */
	public synchronized void reset() {
		try {
			state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)),
					StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server: cannot read " + DATA, e);
		}
		sessions.clear();
		lastSession.clear();
		uploads.clear();
		schemes.clear();
	}

	/** The live data tree: the seed plus what the app has changed. */
	public JsonObject state() {
		return state;
	}

	/** When the last request was answered (System.currentTimeMillis()), or 0. */
	public synchronized long lastAnswer() {
		return lastAnswer;
	}

	/** The scheme (http or https) of the last request of the method ("POST /path"), or null. */
	public synchronized String scheme(String request) {
		return schemes.get(request);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			schemes.put(ex.getRequestMethod() + " " + path, ex instanceof HttpsExchange ? "https" : "http");
			byte[] body = readAll(ex.getRequestBody());
			Map<String, String> p = new HashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || !type.startsWith("multipart/")) {
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			}
			int api = path.indexOf("/app/api1_0/");
			if (api >= 0) {
				String name = path.substring(api + "/app/api1_0/".length());
				if ("User/Login".equals(name)) {
					login(ex, p);
				} else if ("News/SubmissionImg".equals(name) && state.has("cutUploads")) {
					ex.close(); // a test's broken network: the upload ends with no answer
				} else if ("News/SubmissionImg".equals(name)) {
					send(ex, 200, "application/json", submissionImg(p, type, body).toString());
				} else {
					send(ex, 200, "application/json", api(name, p, ex).toString());
				}
			} else if (path.equals("/appio/checkversion")) {
				send(ex, 200, "application/json", checkVersion(p).toString());
			} else if (path.equals("/staticimage")) {
				// Baidu's static map service draws a map around the given center. Here any center
				// gets a 160 by 120 placeholder shape instead, and the same center always gives
				// the same picture.
				send(ex, 200, "image/png", png("map" + p.get("center")));
			} else if (path.startsWith("/embed/")) {
				// Youku's embed page holds a video player. This stub answers with a bare page
				// whose only content is a heading repeating the id from the path.
				send(ex, 200, "text/html", "<html><body><h3>视频 " + path.substring(7)
						+ "</h3></body></html>");
			} else if (isDownload(path)) {
				send(ex, 200, "application/vnd.android.package-archive", "stand-in update package");
			} else {
				String file = path.substring(path.lastIndexOf('/') + 1);
				if (uploads.containsKey(file)) {
					send(ex, 200, "image/jpeg", uploads.get(file));
				} else if (file.matches("\\w+\\.(png|jpg|jpeg|gif|bmp)") && state.toString().contains(file)) {
					send(ex, 200, "image/png", png(file));
				} else {
					send(ex, 404, "text/plain", "not found");
				}
			}
		} catch (NotFound e) {
			send(ex, 404, "application/json", answer(1, e.getMessage()).toString());
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			lastAnswer = System.currentTimeMillis();
		}
	}

	private JsonElement api(String name, Map<String, String> p, HttpExchange ex) {
		String userid = p.get("userid");
		if ("Navigator/list".equals(name)) {
			return rows(list("navigators", null), p);
		} else if ("gobalLink/getlink".equals(name)) {
			return state.get("globalLink");
		} else if ("Setting/Item".equals(name)) {
			JsonObject setting = state.getAsJsonObject("setting").deepCopy();
			setting.addProperty("version", latestRelease().get("version").getAsString());
			return setting;
		} else if ("APPDownloads/Create".equals(name)) {
			JsonObject download = new JsonObject();
			download.addProperty("UniID", p.get("UniID"));
			download.addProperty("appType", p.get("appType"));
			download.addProperty("userid", userid);
			download.addProperty("createdtime", now());
			state.getAsJsonArray("downloads").add(download);
			return answer(0, "记录成功");
		} else if ("News/home_list".equals(name)) {
			return rows(newsRows(null), p);
		} else if ("News/list".equals(name)) {
			final String categoryId = p.get("categoryId");
			return rows(newsRows(n -> categoryId == null || inCategory(s(n, "categoryId"), categoryId)), p);
		} else if ("News/Search".equals(name)) {
			final String keyword = p.containsKey("Keyword") ? p.get("Keyword") : "";
			return rows(newsRows(n -> s(n, "title").contains(keyword) || s(n, "content").contains(keyword)), p);
		} else if ("Category/list".equals(name)) {
			final String parentId = p.containsKey("parentId") ? p.get("parentId") : "0";
			return rows(list("categories", c -> parentId.equals(s(c, "parentId"))), p);
		} else if ("News/Item".equals(name)) {
			JsonObject news = need("news", "id", p.get("id"));
			JsonObject item = newsRow(news);
			item.addProperty("isCollection", collection(userid, s(news, "id")) != null ? "1" : "0");
			item.addProperty("collectionNum", list("collections", eq("newsid", s(news, "id"))).size());
			return item;
		} else if ("News/Visit".equals(name)) {
			return count(find("news", "id", p.get("newsId")));
		} else if ("Comment/CommentVisit".equals(name)) {
			return count(find("comments", "id", p.get("commentid")));
		} else if ("News/CollectionList".equals(name)) {
			JsonArray likes = new JsonArray();
			for (JsonObject c : list("collections", eq("userid", userid))) {
				JsonObject news = find("news", "id", s(c, "newsid"));
				if (news != null) {
					JsonObject like = new JsonObject();
					for (String key : new String[] { "id", "title", "createdtime", "visitNum" }) {
						like.add(key, news.get(key));
					}
					like.addProperty("collectionNum", list("collections", eq("newsid", s(news, "id"))).size());
					like.addProperty("commentNum", list("comments", eq("newsid", s(news, "id"))).size());
					likes.add(like);
				}
			}
			return rows(likes, p);
		} else if ("News/Submission".equals(name)) {
			return submission(p);
		} else if ("Comment/list".equals(name)) {
			JsonArray rows = new JsonArray();
			for (JsonObject c : newest(list("comments", eq("newsid", p.get("newsId"))))) {
				if (s(c, "parentId").isEmpty()) {
					JsonObject row = commentRow(c, userid);
					JsonObject news = find("news", "id", s(c, "newsid"));
					row.addProperty("title", news == null ? "" : s(news, "title"));
					row.addProperty("commentNum", replies(s(c, "id")).size());
					row.addProperty("visitNum", c.get("visitNum").getAsInt());
					rows.add(row);
				}
			}
			return rows(rows, p);
		} else if ("Comment/ReplyList".equals(name)) {
			JsonArray rows = new JsonArray();
			for (JsonObject c : list("comments", eq("parentId", p.get("commentid")))) {
				JsonObject row = commentRow(c, userid);
				JsonArray reply = new JsonArray();
				for (JsonObject r : replies(s(c, "id"))) {
					JsonObject to = find("comments", "id", s(r, "parentId"));
					JsonObject sub = commentRow(r, userid);
					sub.addProperty("cid", s(r, "parentId"));
					sub.addProperty("rname", s(user(s(to, "userid")), "name"));
					reply.add(sub);
				}
				row.add("reply", reply);
				rows.add(row);
			}
			return rows(rows, p);
		} else if ("Comment/Reply".equals(name)) {
			return reply(p);
		} else if ("Comment/Praise".equals(name) || "Comment/PraiseCancel".equals(name)) {
			JsonObject comment = find("comments", "id", p.get("commentid"));
			if (comment == null || user(userid) == null) {
				return answer(1, "评论或用户不存在");
			}
			JsonArray praise = comment.getAsJsonArray("praise");
			boolean praised = praise.contains(new JsonPrimitive(userid));
			if ("Comment/Praise".equals(name) == praised) {
				return answer(1, praised ? "已赞过" : "未赞过");
			}
			if (praised) {
				praise.remove(new JsonPrimitive(userid));
			} else {
				praise.add(userid);
			}
			return answer(0, "操作成功");
		} else if ("Notice/list".equals(name)) {
			return rows(newest(list("notices", null), "pushTime"), p);
		} else if ("Fo/ProjectList".equals(name)) {
			return state.get("projects");
		} else if ("Fo/ProjectItem".equals(name)) {
			return need("projects", "code", p.get("code"));
		} else if ("Fo/Create".equals(name)) {
			return createOrder(p);
		} else if ("Fo/Pay".equals(name)) {
			JsonObject order = find("donations", "Code", p.get("Code"));
			if (order == null || !s(order, "userid").equals(userid)
					|| !String.valueOf(p.get("PayType")).matches("10|20")) {
				return answer(1, "订单不存在");
			}
			order.addProperty("PayType", Integer.parseInt(p.get("PayType")));
			JsonObject pay = answer(0, "预支付订单");
			if ("20".equals(p.get("PayType"))) {
				JsonObject expansion = new JsonObject();
				expansion.addProperty("prepayid", "wx" + s(order, "Code"));
				pay.add("expansion", expansion);
			} else {
				pay.addProperty("expansion", "out_trade_no=\"" + s(order, "Code") + "\"&subject=\""
						+ s(find("projects", "code", s(order, "ItemCode")), "name") + "\"&total_fee=\""
						+ s(order, "Price") + "\"");
			}
			return pay;
		} else if ("Fo/list".equals(name)) {
			final String wanted = p.get("State");
			JsonArray rows = new JsonArray();
			for (JsonObject d : newest(list("donations", eq("userid", userid)), "createdTime")) {
				if (wanted == null || wanted.equals(s(d, "State"))) {
					JsonObject row = d.deepCopy();
					row.addProperty("ItemName", s(find("projects", "code", s(d, "ItemCode")), "name"));
					rows.add(row);
				}
			}
			return rows(rows, p);
		}
		// the paths below need the session that User/Login started
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String sid = cookie == null ? null : cookie.replaceAll("(^|.*;)\\s*sid=([^;]*).*", "$2");
		String me = sessions.get(sid);
		if (!"News/CreateNewsCollection".equals(name) && !"News/RemoveNewsCollection".equals(name)
				&& !"Comment/PersonCommentList".equals(name) && !"User/ModifyPassword".equals(name)
				&& !"User/LoginOut".equals(name)) {
			throw new NotFound("no such path: " + name);
		} else if (me == null) {
			return answer(444, "请先登录");
		} else if (!sid.equals(lastSession.get(me))) {
			return answer(445, "帐号已在别处登录");
		} else if ("News/CreateNewsCollection".equals(name)) {
			if (find("news", "id", p.get("newsid")) == null || collection(me, p.get("newsid")) != null) {
				return answer(1, "收藏失败");
			}
			JsonObject c = new JsonObject();
			c.addProperty("userid", me);
			c.addProperty("newsid", p.get("newsid"));
			c.addProperty("createdtime", now());
			state.getAsJsonArray("collections").add(c);
			return answer(0, "收藏成功");
		} else if ("News/RemoveNewsCollection".equals(name)) {
			JsonObject c = collection(me, p.get("newsid"));
			return c != null && state.getAsJsonArray("collections").remove(c) ? answer(0, "取消成功")
					: answer(1, "取消失败");
		} else if ("Comment/PersonCommentList".equals(name)) {
			JsonArray rows = new JsonArray();
			for (JsonObject c : newest(list("comments", eq("userid", me)))) {
				JsonObject row = new JsonObject();
				row.add("id", c.get("id"));
				row.addProperty("title", s(find("news", "id", s(c, "newsid")), "title"));
				row.add("createdtime", c.get("createdtime"));
				row.add("content", c.get("content"));
				row.add("newsid", c.get("newsid"));
				rows.add(row);
			}
			return rows(rows, p);
		} else if ("User/ModifyPassword".equals(name)) {
			JsonObject user = user(me);
			String password = p.get("password");
			if (!s(user, "password").equals(p.get("oldPassword")) || password == null || password.isEmpty()) {
				return answer(1, "旧密码错误");
			}
			user.addProperty("password", password);
			return answer(0, "修改成功");
		} else {
			sessions.remove(sid);
			return answer(0, "已退出");
		}
	}

	/**
	 * User/Login: name and password, or a session to carry on. The app spreads its API over
	 * several host names and its cookie store sends a cookie back only to the host that set it, so
	 * the answer walks through every host of the hosts file with 303 redirects, each setting the
	 * session cookie, and the last one answers the user.
	 */
	private void login(HttpExchange ex, Map<String, String> p) throws IOException {
		String sid = p.get("sid");
		if (sid == null) {
			JsonObject user = null;
			for (JsonObject u : list("users", eq("name", p.get("name")))) {
				if (s(u, "password").equals(p.get("password"))) {
					user = u;
				}
			}
			if (user == null) {
				send(ex, 200, "application/json", answer(1, "用户名或密码错误").toString());
				return;
			}
			sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, s(user, "id"));
			lastSession.put(s(user, "id"), sid);
		} else if (!sessions.containsKey(sid)) {
			send(ex, 200, "application/json", answer(444, "请先登录").toString());
			return;
		}
		ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
		int hop = p.containsKey("hop") ? Integer.parseInt(p.get("hop")) + 1 : 0;
		if (hop < hosts.size()) {
			ex.getResponseHeaders().add("Location", "http://" + hosts.get(hop)
					+ "/app/api1_0/User/Login?sid=" + sid + "&hop=" + hop);
			send(ex, 303, "text/plain", "");
			return;
		}
		JsonObject user = user(sessions.get(sid));
		JsonObject target = new JsonObject();
		for (String key : new String[] { "id", "name", "phonenum", "headerImg", "personal" }) {
			target.add(key, user.get(key));
		}
		JsonObject answer = answer(0, "登录成功");
		answer.add("target", target);
		send(ex, 200, "application/json", answer.toString());
	}

	private JsonObject submission(Map<String, String> p) {
		String title = p.get("title");
		if (title == null || title.trim().isEmpty() || find("categories", "id", p.get("cid")) == null
				|| user(p.get("userid")) == null) {
			return answer(1, "投稿失败");
		}
		String content = p.containsKey("content") ? p.get("content") : "";
		JsonObject news = new JsonObject();
		news.addProperty("id", nextId("news", "id"));
		news.addProperty("categoryId", p.get("cid"));
		news.addProperty("userid", p.get("userid"));
		news.addProperty("title", title);
		news.addProperty("resume", content.length() > 40 ? content.substring(0, 40) : content);
		news.addProperty("author", p.containsKey("author") ? p.get("author") : "");
		news.addProperty("basePath", state.get("basePath").getAsString());
		news.addProperty("mainPic", "");
		news.addProperty("thumbnail", "");
		news.addProperty("originalLink", "");
		news.addProperty("state", "1");
		news.addProperty("isFocus", 0);
		news.addProperty("isUserOperate", 1);
		news.addProperty("content", content);
		news.addProperty("createdtime", now());
		news.addProperty("visitNum", 0);
		news.add("imagelist", new JsonArray());
		state.getAsJsonArray("news").add(news);
		JsonObject target = new JsonObject();
		for (String key : new String[] { "id", "title", "author", "basePath", "content", "createdtime" }) {
			target.add(key, news.get(key));
		}
		JsonObject answer = answer(0, "投稿成功");
		answer.add("target", target);
		return answer;
	}

	/**
	 * News/SubmissionImg: the multipart body's one file becomes the next image of the news item
	 * (refused while a test has set refuseUploads in the state).
	 */
	private JsonObject submissionImg(Map<String, String> p, String type, byte[] body) {
		JsonObject news = find("news", "id", p.get("newsid"));
		int boundary = type == null ? -1 : type.indexOf("boundary=");
		if (news == null || boundary < 0 || state.has("refuseUploads")) {
			return answer(1, "上传失败");
		}
		String mark = "\r\n--" + type.substring(boundary + 9).replace("\"", "");
		int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
		int end = indexOf(body, mark.getBytes(StandardCharsets.ISO_8859_1), start);
		if (start < 4 || end < 0) {
			return answer(1, "上传失败");
		}
		byte[] file = new byte[end - start];
		System.arraycopy(body, start, file, 0, file.length);
		JsonArray images = news.getAsJsonArray("imagelist");
		String name = "u" + s(news, "id") + "_" + (images.size() + 1) + ".jpg";
		uploads.put(name, file);
		JsonObject image = new JsonObject();
		image.addProperty("id", nextId(images, "id"));
		image.addProperty("newsimage", name);
		images.add(image);
		return answer(0, "上传成功");
	}

	/** Comment/Reply: a reply to commentid, or a comment on newsId when commentid is empty. */
	private JsonObject reply(Map<String, String> p) {
		String parentId = p.containsKey("commentid") ? p.get("commentid") : "";
		JsonObject parent = find("comments", "id", parentId);
		String newsId = parent != null ? s(parent, "newsid") : p.get("newsId");
		String content = p.get("content");
		if (user(p.get("userid")) == null || content == null || content.trim().isEmpty()
				|| (parent == null && !parentId.isEmpty()) || find("news", "id", newsId) == null) {
			return answer(1, "评论失败");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", nextId("comments", "id"));
		c.addProperty("newsid", newsId);
		c.addProperty("userid", p.get("userid"));
		c.addProperty("parentId", parentId);
		c.addProperty("content", content);
		c.addProperty("createdtime", now());
		c.addProperty("visitNum", 0);
		c.add("praise", new JsonArray());
		state.getAsJsonArray("comments").add(c);
		return answer(0, "评论成功");
	}

	private JsonObject createOrder(Map<String, String> p) {
		JsonObject project = find("projects", "code", p.get("ItemCode"));
		double price;
		try {
			price = Double.parseDouble(p.get("Price"));
		} catch (RuntimeException e) {
			price = 0;
		}
		if (project == null || price <= 0 || user(p.get("userid")) == null
				|| !String.valueOf(p.get("PayType")).matches("10|20")) {
			return answer(1, "下单失败");
		}
		JsonObject order = new JsonObject();
		order.addProperty("Code", "D" + nextId("donations", "Code"));
		order.addProperty("userid", p.get("userid"));
		order.addProperty("PayType", Integer.parseInt(p.get("PayType")));
		order.addProperty("State", "10");
		order.addProperty("ItemCode", s(project, "code"));
		order.addProperty("Price", p.get("Price"));
		order.addProperty("phone", p.containsKey("phone") ? p.get("phone") : "");
		order.addProperty("realName", p.containsKey("realName") ? p.get("realName") : "");
		order.addProperty("ip", p.containsKey("ip") ? p.get("ip") : "");
		order.addProperty("createdTime", now());
		state.getAsJsonArray("donations").add(order);
		JsonObject answer = answer(0, "下单成功");
		answer.add("target", order.get("Code"));
		return answer;
	}

	/** /appio/checkversion: 1 when versionkey is the latest release's, else 2 with its address. */
	private JsonObject checkVersion(Map<String, String> p) {
		String key = p.get("versionkey");
		if (key == null || key.isEmpty()) {
			return answer(0, "参数异常");
		}
		JsonObject latest = latestRelease();
		if (key.equals(s(latest, "versionkey"))) {
			return answer(1, "已是最新版本");
		}
		JsonObject answer = answer(2, "有新的版本");
		answer.add("adr", latest.get("adr"));
		return answer;
	}

	private JsonObject latestRelease() {
		JsonObject latest = null;
		for (JsonObject r : list("releases", null)) {
			if (latest == null || r.get("version").getAsInt() > latest.get("version").getAsInt()) {
				latest = r;
			}
		}
		return latest;
	}

	private boolean isDownload(String path) {
		for (JsonObject r : list("releases", null)) {
			if (s(r, "adr").endsWith(path)) {
				return true;
			}
		}
		return false;
	}

	// ---- rows ------------------------------------------------------------------------------

	/** {"Rows": [...], "Total": n}, one page of them when page or pageSize is given. */
	private JsonObject rows(Iterable<JsonObject> all, Map<String, String> p) {
		JsonArray array = new JsonArray();
		for (JsonObject o : all) {
			array.add(o);
		}
		return rows(array, p);
	}

	private JsonObject rows(JsonArray all, Map<String, String> p) {
		JsonArray page = all;
		if (p.containsKey("pageSize")) {
			int size = Math.max(1, Integer.parseInt(p.get("pageSize")));
			int from = (Math.max(1, p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1) - 1) * size;
			page = new JsonArray();
			for (int i = from; i < all.size() && i < from + size; i++) {
				page.add(all.get(i));
			}
		}
		JsonObject rows = new JsonObject();
		rows.add("Rows", page);
		rows.addProperty("Total", all.size());
		return rows;
	}

	private JsonArray newsRows(Predicate<JsonObject> filter) {
		JsonArray rows = new JsonArray();
		for (JsonObject n : newest(list("news", filter))) {
			rows.add(newsRow(n));
		}
		return rows;
	}

	/** A news item as the app reads it: its images carry newsid, the counts are added. */
	private JsonObject newsRow(JsonObject news) {
		JsonObject row = news.deepCopy();
		row.remove("categoryId");
		row.remove("userid");
		for (JsonElement image : row.getAsJsonArray("imagelist")) {
			image.getAsJsonObject().add("newsid", news.get("id"));
		}
		row.addProperty("imageNum", row.getAsJsonArray("imagelist").size());
		row.addProperty("commentNum", list("comments", eq("newsid", s(news, "id"))).size());
		return row;
	}

	private JsonObject commentRow(JsonObject c, String userid) {
		JsonObject user = user(s(c, "userid"));
		JsonObject row = new JsonObject();
		for (String key : new String[] { "id", "newsid", "userid", "content", "createdtime" }) {
			row.add(key, c.get(key));
		}
		row.addProperty("name", s(user, "name"));
		row.addProperty("headerImg", s(user, "headerImg"));
		row.addProperty("PraiseNum", c.getAsJsonArray("praise").size());
		boolean praised = userid != null && c.getAsJsonArray("praise").contains(new JsonPrimitive(userid));
		row.addProperty("isPraise", praised ? "1" : "0");
		return row;
	}

	/** Every reply below a comment, at any depth, oldest first. */
	private List<JsonObject> replies(String commentId) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject c : list("comments", eq("parentId", commentId))) {
			all.add(c);
			all.addAll(replies(s(c, "id")));
		}
		Collections.sort(all, (a, b) -> s(a, "createdtime").compareTo(s(b, "createdtime")));
		return all;
	}

	private boolean inCategory(String categoryId, String wanted) {
		for (int depth = 0; categoryId != null && depth < 10; depth++) {
			if (categoryId.equals(wanted)) {
				return true;
			}
			JsonObject c = find("categories", "id", categoryId);
			categoryId = c == null ? null : s(c, "parentId");
		}
		return false;
	}

	private JsonObject count(JsonObject o) {
		if (o == null) {
			return answer(1, "不存在");
		}
		o.addProperty("visitNum", o.get("visitNum").getAsInt() + 1);
		return answer(0, "ok");
	}

	private JsonObject collection(String userid, String newsid) {
		for (JsonObject c : list("collections", eq("userid", userid))) {
			if (s(c, "newsid").equals(newsid)) {
				return c;
			}
		}
		return null;
	}

	// ---- data helpers ----------------------------------------------------------------------

	private List<JsonObject> list(String name, Predicate<JsonObject> filter) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : state.getAsJsonArray(name)) {
			if (filter == null || filter.test(e.getAsJsonObject())) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private static Predicate<JsonObject> eq(final String key, final String value) {
		return o -> value != null && value.equals(s(o, key));
	}

	private JsonObject find(String name, String key, String value) {
		List<JsonObject> found = list(name, eq(key, value));
		return found.isEmpty() ? null : found.get(0);
	}

	private JsonObject need(String name, String key, String value) {
		JsonObject o = find(name, key, value);
		if (o == null) {
			throw new NotFound(name + " " + value + " not found");
		}
		return o;
	}

	private JsonObject user(String id) {
		return find("users", "id", id);
	}

	private static List<JsonObject> newest(List<JsonObject> list) {
		return newest(list, "createdtime");
	}

	private static List<JsonObject> newest(List<JsonObject> list, final String key) {
		Collections.sort(list, (a, b) -> s(b, key).compareTo(s(a, key)));
		return list;
	}

	private String nextId(String name, String key) {
		return nextId(state.getAsJsonArray(name), key);
	}

	/** One more than the largest number in the key's values ("D1004" counts as 1004). */
	private static String nextId(JsonArray array, String key) {
		long max = 0;
		for (JsonElement e : array) {
			String digits = s(e.getAsJsonObject(), key).replaceAll("\\D", "");
			max = Math.max(max, digits.isEmpty() ? 0 : Long.parseLong(digits));
		}
		return String.valueOf(max + 1);
	}

	private static String s(JsonObject o, String key) {
		return o == null || o.get(key) == null || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	private static JsonObject answer(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- http and files --------------------------------------------------------------------

	/** A placeholder picture: one solid shape, its colour and form picked by the name. */
	private static byte[] png(String name) throws IOException {
		int hash = name.hashCode() * 0x9E3779B9; // spreads near names over the colours
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xF4F4F4));
		g.fillRect(0, 0, 160, 120);
		g.setColor(Color.getHSBColor((hash >>> 24) / 256f, 0.8f, (hash & 0x100) == 0 ? 0.9f : 0.6f));
		switch ((hash >>> 9) % 3) {
		case 0:
			g.fillOval(40, 20, 80, 80);
			break;
		case 1:
			g.fillRect(35, 15, 90, 90);
			break;
		default:
			g.fillPolygon(new int[] { 80, 130, 30 }, new int[] { 12, 108, 108 }, 3);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			int j = 0;
			while (j < what.length && data[i + j] == what[j]) {
				j++;
			}
			if (j == what.length) {
				return i;
			}
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	private static class NotFound extends RuntimeException {
		NotFound(String message) {
			super(message);
		}
	}
}
