// Stand-in for the app's server（应用服务器的替身）：127.0.0.1 上的小 HTTP 服务，作为应用所有主机名的 HTTP 代理，按路径从 ShopData 算出回答。
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopServer implements HttpHandler {

	private static final byte[] PNG = hex("89504e470d0a1a0a0000000d4948445200000001000000010802000000907753de"
			+ "0000000c4944415478da63f894d30f00044101eef2d0e0530000000049454e44ae426082");

	private static HttpServer server;
	private static ExecutorService executor;
	private static ShopData data = new ShopData();

	private ShopServer() {
	}

	/** 启动（已启动则不变），并把 http 代理指向它；返回端口 */
	public static synchronized int start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", new ShopServer());
			executor = Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "shop-server");
					t.setDaemon(true);
					return t;
				}
			});
			server.setExecutor(executor);
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return port();
	}

	/** 停止；代理设置保留，之后的请求连接失败，如同断网 */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public static synchronized int port() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	/** 服务器上发布的最新版本号 */
	public static synchronized void setVersion(String version) {
		data.version = version;
	}

	/** 恢复初始数据集 */
	public static synchronized void reset() {
		data = new ShopData();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String body = new String(readAll(ex.getRequestBody()), "UTF-8");
			String lower = path.toLowerCase();
			if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif")) {
				send(ex, 200, "image/png", PNG);
			} else if (lower.endsWith(".apk")) {
				byte[] apk = new byte[8192];
				for (int i = 0; i < apk.length; i++) {
					apk[i] = (byte) i;
				}
				send(ex, 200, "application/vnd.android.package-archive", apk);
			} else if (lower.endsWith(".html") || path.equals("/qz/statics/jump")) {
				String html = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><p>"
						+ path + "</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
			} else {
				String answer;
				synchronized (ShopServer.class) {
					answer = answer(path, q, body);
				}
				if (answer == null) {
					send(ex, 404, "application/json; charset=utf-8", "{\"code\":404}".getBytes("UTF-8"));
				} else {
					String type = answer.startsWith("{") || answer.startsWith("[") ? "application/json" : "text/plain";
					send(ex, 200, type + "; charset=utf-8", answer.getBytes("UTF-8"));
				}
			}
		} catch (JSONException | RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			ex.close();
		}
	}

	private static String answer(String path, Map<String, String> q, String body) throws JSONException {
		ShopData d = data;
		if (path.equals("/mobileapp/get_version")) {
			return new JSONObject().put("v", d.version)
					.put("url", "http://www.shop.example/download/app-" + d.version + ".apk")
					.put("desc", "发现新版本 " + d.version + "<br/>修复了一些问题").toString();
		} else if (path.equals("/mobileapp/getshare")) {
			return new JSONArray(d.shares).toString();
		} else if (path.equals("/1/items")) {
			List<JSONObject> list = filter(d.deals, new JSONObject(q.containsKey("where") ? q.get("where") : "{}"));
			sort(list, q.get("order"));
			return new JSONObject().put("results", new JSONArray(page(list, num(q, "skip", 0), num(q, "limit", 100))))
					.toString();
		} else if (path.equals("/qz/blog/get_title")) {
			boolean old = "old".equals(q.get("arrangeTime"));
			JSONArray arr = new JSONArray();
			for (JSONObject b : d.blogs) {
				if (old == b.getInt("day") < 0) {
					arr.put(new JSONObject().put("_id", b.get("_id")).put("title", b.get("title"))
							.put("date", date(b.getInt("day"), "yyyy-MM-dd")));
				}
			}
			return new JSONObject().put("code", 0).put("data", arr).toString();
		} else if (path.equals("/qz/blog/get_detail")) {
			JSONObject b = d.find(d.blogs, q.get("_id"));
			if (b == null) {
				return new JSONObject().put("code", 1).put("info", "主题不存在").toString();
			}
			List<JSONObject> items = new ArrayList<JSONObject>();
			JSONArray ids = b.getJSONArray("items");
			for (int i = 0; i < ids.length(); i++) {
				items.add(d.find(d.deals, ids.getString(i)));
			}
			items = page(items, num(q, "skip", 0), num(q, "limit", items.size()));
			return new JSONObject().put("code", 0).put("data", new JSONObject()
					.put("blog", new JSONObject().put("_id", b.get("_id")).put("title", b.get("title")))
					.put("items", new JSONArray(items))).toString();
		} else if (path.equals("/app/entry")) {
			return new JSONObject().put("code", 0)
					.put("result", new JSONObject().put("themes", new JSONArray(d.banners))).toString();
		} else if (path.equals("/api/set")) {
			List<JSONObject> list = filter(d.sets, new JSONObject(q.containsKey("q") ? q.get("q") : "{}"));
			int ps = num(q, "ps", 10);
			return new JSONObject().put("code", 0).put("total", list.size())
					.put("data", new JSONArray(page(list, (num(q, "p", 1) - 1) * ps, ps))).toString();
		} else if (path.equals("/mobileapp/get_temai_id")) {
			return new JSONArray(sales(d, q)).toString();
		} else if (path.equals("/mobileapp/getCltsItem")) {
			List<String> fav = d.favourites.get(q.get("_id"));
			if (fav == null) {
				return new JSONObject().put("code", 2).put("info", "用户不存在").toString();
			}
			JSONArray arr = new JSONArray();
			for (String id : fav) {
				arr.put(sale(d.find(d.sales, id)));
			}
			return new JSONObject().put("code", 3).put("info", arr).toString();
		} else if (path.equals("/mobileapp/addCltsItem")) {
			List<String> fav = d.favourites.get(q.get("_id"));
			JSONObject s = d.find(d.sales, q.get("iid"));
			if (fav == null || s == null) {
				return new JSONObject().put("code", 1).put("info", "用户或商品不存在").toString();
			}
			if (fav.contains(s.getString("_id"))) {
				return new JSONObject().put("code", 2).put("info", "你已经赞过了").toString();
			}
			fav.add(s.getString("_id"));
			s.put("likecount", s.getInt("likecount") + 1);
			return new JSONObject().put("code", 0).put("info", "ok").put("likecount", s.getInt("likecount")).toString();
		} else if (path.equals("/mobileapp/delCltsItem")) {
			List<String> fav = d.favourites.get(q.get("_id"));
			if (fav == null || !fav.remove(q.get("iid"))) {
				return new JSONObject().put("code", 1).put("info", "移除失败").toString();
			}
			return new JSONObject().put("code", 0).put("info", "移除成功").toString();
		} else if (path.equals("/mobileapp/getUserInfo")) {
			JSONObject u = d.users.get(q.get("_id"));
			if (u == null) {
				return new JSONObject().put("code", 1).put("info", "用户不存在").toString();
			}
			return new JSONObject().put("code", 0).put("data", u).toString();
		} else if (path.equals("/mobileapp/usercheckin")) {
			JSONObject u = d.users.get(q.get("_id"));
			if (u == null || !"checkin".equals(q.get("op"))) {
				return new JSONObject().put("code", 1).put("info", "用户不存在").toString();
			}
			String today = date(0, "yyyy-MM-dd");
			if (today.equals(d.checkins.get(q.get("_id")))) {
				return new JSONObject().put("code", 5).put("info", "今天已经签到过了，明天再来吧")
						.put("coins", u.getInt("coins")).toString();
			}
			d.checkins.put(q.get("_id"), today);
			u.put("coins", u.getInt("coins") + 10);
			return new JSONObject().put("code", 4).put("info", "签到成功").put("coins", u.getInt("coins")).toString();
		} else if (path.equals("/mobileapp/query_logistics")) {
			String mobile = q.containsKey("mobile") ? q.get("mobile") : "";
			String text = d.logistics.get(mobile);
			return text != null ? text : "没有查到手机号 " + mobile + " 的物流信息";
		} else if (path.equals("/mobileapp/feedback")) {
			JSONObject fb = feedback(body);
			if (fb == null || fb.optString("content").trim().length() == 0) {
				return new JSONObject().put("code", 400).put("info", "内容不能为空").toString();
			}
			d.feedbacks.add(fb);
			return new JSONObject().put("code", 200).put("info", "ok").toString();
		} else if (path.equals("/ctm/pocket/get")) {
			String mobile = q.get("mobile");
			String trade = q.get("out_trade_no");
			if (mobile == null || trade == null || "null".equals(mobile) || "null".equals(trade)) {
				return new JSONObject().put("code", 1).put("info", "参数错误").toString();
			}
			if (d.pockets.containsKey(trade)) {
				return new JSONObject().put("code", 3).put("info", "已经领取过").toString();
			}
			int money;
			try {
				money = Integer.parseInt(q.get("money"));
			} catch (NumberFormatException e) {
				return new JSONObject().put("code", 2).put("info", "金额错误").toString();
			}
			JSONObject pocket = new JSONObject().put("mobile", mobile).put("out_trade_no", trade).put("money", money);
			d.pockets.put(trade, pocket);
			return new JSONObject().put("code", 0).put("data", pocket).toString();
		} else if (path.equals("/qz/shb/double_11_2014") || path.equals("/qz/activity/double11_2014")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject deal : d.deals) {
				JSONArray tags = deal.optJSONArray("uTags");
				if (tags != null && (!q.containsKey("uTags") || contains(tags, q.get("uTags")))) {
					list.add(deal);
				}
			}
			sort(list, q.get("order"));
			return new JSONObject().put("code", 0)
					.put("data", new JSONArray(page(list, num(q, "skip", 0), num(q, "limit", 20)))).toString();
		}
		return null;
	}

	/** dire 缺省为今日，tmr 为明日，yes 为往期（新的在前，取 from..to） */
	private static List<JSONObject> sales(ShopData d, Map<String, String> q) throws JSONException {
		String dire = q.get("dire");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject s : d.sales) {
			int day = s.getInt("day");
			if ("yes".equals(dire) ? day < 0 : day == ("tmr".equals(dire) ? 1 : 0)) {
				list.add(sale(s));
			}
		}
		if ("yes".equals(dire)) {
			int from = num(q, "from", 0);
			list = page(list, from, num(q, "to", from + 10) - from);
		}
		return list;
	}

	/** 特卖记录加上由日期算出的字段 */
	private static JSONObject sale(JSONObject s) throws JSONException {
		int day = s.getInt("day");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, 10);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return new JSONObject(s.toString()).put("tempDate", date(day, "MM月dd日"))
				.put("tempWeek", ShopData.WEEK[c.get(Calendar.DAY_OF_WEEK) - 1])
				.put("listTime", c.getTimeInMillis()).put("delistTime", c.getTimeInMillis() + 86400000L);
	}

	/** 反馈体为 JSON，或表单里某个值为 JSON */
	private static JSONObject feedback(String body) {
		String b = body.trim();
		if (!b.startsWith("{")) {
			for (String v : query(b).values()) {
				if (v.trim().startsWith("{")) {
					b = v.trim();
				}
			}
		}
		try {
			return new JSONObject(b);
		} catch (JSONException e) {
			return null;
		}
	}

	/** where/q 的每个键：记录的值相等，或记录的数组含有该值 */
	private static List<JSONObject> filter(List<JSONObject> all, JSONObject where) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : all) {
			boolean ok = true;
			for (Iterator<?> it = where.keys(); it.hasNext();) {
				String key = (String) it.next();
				String want = String.valueOf(where.get(key));
				Object have = o.opt(key);
				ok &= have instanceof JSONArray ? contains((JSONArray) have, want) : want.equals(String.valueOf(have));
			}
			if (ok) {
				list.add(o);
			}
		}
		return list;
	}

	private static boolean contains(JSONArray arr, String value) {
		for (int i = 0; i < arr.length(); i++) {
			if (value.equals(String.valueOf(arr.opt(i)))) {
				return true;
			}
		}
		return false;
	}

	/** order 如 -score：按该数字字段排序，- 为降序 */
	private static void sort(List<JSONObject> list, String order) {
		if (order == null || order.length() == 0) {
			return;
		}
		final boolean desc = order.startsWith("-");
		final String key = desc ? order.substring(1) : order;
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = Double.compare(a.optDouble(key, 0), b.optDouble(key, 0));
				return desc ? -c : c;
			}
		});
	}

	private static <T> List<T> page(List<T> list, int skip, int limit) {
		int from = Math.min(Math.max(skip, 0), list.size());
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + Math.max(limit, 0))));
	}

	private static int num(Map<String, String> q, String key, int def) {
		try {
			return Integer.parseInt(q.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static String date(int day, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() == 0 || eq == 0) {
				continue;
			}
			try {
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				if (!q.containsKey(key)) {
					q.put(key, value);
				}
			} catch (IOException | IllegalArgumentException e) {
				// 无法解码的参数忽略
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
