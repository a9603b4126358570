// Stand-in for the app's server（应用服务器的替身）：服务器持有的小数据集（商品、主题、特卖、搭配、用户、收藏）。
package shopserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopData {

	static final String IMG = "http://img.shop.example";
	static final String[] NAMES = { "碎花连衣裙", "针织开衫", "牛仔短裤", "帆布单鞋", "链条小包", "雪纺衬衫", "阔腿长裤" };
	static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** 逛街商品：appCids 含 1001 与 100101..100104 之一，tags 含该分类的子分类 id（2k00..2k13）与“全部”的（2000..2013），同 assets/categories.json；前 48 件另带双11标签 */
	final List<JSONObject> deals = new ArrayList<JSONObject>();
	/** 主题：day 为相对今天的天数，items 为商品 _id */
	final List<JSONObject> blogs = new ArrayList<JSONObject>();
	/** 特卖：day 0 今日，1 明日，负数为往期 */
	final List<JSONObject> sales = new ArrayList<JSONObject>();
	final List<JSONObject> sets = new ArrayList<JSONObject>();
	final List<JSONObject> banners = new ArrayList<JSONObject>();
	final List<JSONObject> shares = new ArrayList<JSONObject>();
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** 用户 _id -> 喜欢的特卖 _id（点赞与收藏同一份） */
	final Map<String, List<String>> favourites = new HashMap<String, List<String>>();
	/** 用户 _id -> 最近签到日期 */
	final Map<String, String> checkins = new HashMap<String, String>();
	/** out_trade_no -> 已领红包 */
	final Map<String, JSONObject> pockets = new HashMap<String, JSONObject>();
	final Map<String, String> logistics = new HashMap<String, String>();
	final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
	String version = "1.0";

	ShopData() {
		try {
			build();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void build() throws JSONException {
		for (int i = 1; i <= 130; i++) {
			int tenths = 99 + 100 * (i % 15);
			JSONObject d = new JSONObject();
			d.put("_id", "d" + i);
			d.put("iid", String.valueOf(36000000 + i));
			d.put("title", NAMES[i % NAMES.length] + " " + i);
			d.put("iPrice", tenths / 10.0);
			d.put("mPrice", (tenths * 2 + 100) / 10.0);
			d.put("pUrl", IMG + "/img/deal" + i + ".jpg");
			d.put("pic_size", new JSONObject().put("w", 300).put("h", 300 + 50 * (i % 4)));
			d.put("score", 2000 - i * 7);
			d.put("cms", i % 9);
			d.put("cmsR", 5 + i % 20);
			d.put("st", 1);
			d.put("isBY", i % 2 == 0);
			d.put("sName", "小店" + (i % 5 + 1));
			d.put("cps", new JSONObject().put("galbenex", "http://buy.shop.example/item.html?iid=" + (36000000 + i)));
			d.put("appCids", new JSONArray().put(1001).put(100101 + (i - 1) % 4));
			int sub = ((i - 1) / 4) % 8;
			String tag = (sub < 4 ? "0" : "1") + sub % 4;
			d.put("tags", new JSONArray().put("2" + (1 + (i - 1) % 4) + tag).put("20" + tag));
			d.put("state", i % 13 == 0 ? 0 : 1);
			if (i <= 48) {
				d.put("uTags", new JSONArray().put("activity_2014-11-11_" + (1 + (i - 1) % 4)));
				d.put("type", i % 3 == 0 ? 2 : 1);
				if (i % 5 == 0) {
					d.put("isZs", true);
				}
			}
			deals.add(d);
		}
		String[] blogTitles = { "早春出游穿搭", "一周通勤不重样", "小个子显高秘籍", "百元搞定约会装", "毛衣的N种搭法" };
		int[] blogDays = { 0, 0, -1, -2, -3 };
		int first = 1;
		for (int b = 0; b < blogTitles.length; b++) {
			int count = b == 0 ? 14 : 6;
			JSONArray items = new JSONArray();
			for (int i = first; i < first + count; i++) {
				items.put("d" + i);
			}
			first += count;
			blogs.add(new JSONObject().put("_id", "b" + (b + 1)).put("title", blogTitles[b])
					.put("day", blogDays[b]).put("items", items));
		}
		int n = 1;
		n = addSales(0, 6, n);
		n = addSales(1, 5, n);
		for (int day = -1; day >= -30; day--) {
			n = addSales(day, 4, n);
		}
		for (int i = 1; i <= 15; i++) {
			sets.add(new JSONObject().put("_id", "m" + i).put("count", 2 + i % 4)
					.put("pic", "http://weather.shop.example/upload/set" + i + ".jpg").put("state", i == 8 ? 1 : 0));
		}
		banners.add(new JSONObject().put("name", "春日穿搭").put("img", "/upload/banner1.jpg")
				.put("url", "http://weather.shop.example/static/tqmd/theme.html?id=1"));
		banners.add(new JSONObject().put("name", "今日天气").put("img", "/upload/banner2.jpg")
				.put("bigImg", "http://weather.shop.example/upload/banner2_big.jpg")
				.put("url", "http://weather.shop.example/static/tqmd/theme.html?id=2"));
		banners.add(new JSONObject().put("name", "雨天必备").put("img", "http://weather.shop.example/upload/banner3.jpg")
				.put("url", "http://weather.shop.example/static/tqmd/theme.html?id=3"));
		shares.add(share(1, "好物分享", "我在逛的宝贝"));
		shares.add(share(0, "每日特卖", "今天的特卖不要错过"));
		shares.add(share(0, "美搭推荐", "照着天气来穿搭"));
		users.put("u1", user("u1", "qq", "lily", "莉莉", "qq_10001", 120, 5));
		users.put("u2", user("u2", "weibo", "mimi", "咪咪", "wb_20002", 0, 0));
		List<String> fav = new ArrayList<String>();
		fav.add("s1");
		fav.add("s8");
		favourites.put("u1", fav);
		favourites.put("u2", new ArrayList<String>());
		logistics.put("13800138000", "订单 201405120001：已发货，快递单号 SF1000200030，正在派送中\n"
				+ "订单 201405100007：已签收");
		logistics.put("13912345678", "订单 201405110042：卖家已发货，快递单号 YT8800990011");
	}

	private int addSales(int day, int count, int n) throws JSONException {
		for (int i = 0; i < count; i++, n++) {
			int tenths = 290 + 100 * (n % 7);
			int mTenths = tenths * 3;
			JSONObject s = new JSONObject();
			s.put("_id", "s" + n);
			s.put("title", NAMES[n % NAMES.length] + "特卖 " + n);
			s.put("iPrice", String.valueOf(tenths / 10.0));
			s.put("mPrice", String.valueOf(mTenths / 10.0));
			s.put("tempDiscount", String.valueOf(Math.round(tenths * 100.0 / mTenths) / 10.0));
			s.put("buyN", String.valueOf(30 + n * 11 % 400));
			s.put("pic", IMG + "/sale/s" + n + ".jpg");
			s.put("imgs", new JSONArray().put(IMG + "/sale/s" + n + "_1.jpg").put(IMG + "/sale/s" + n + "_2.jpg"));
			s.put("isBY", n % 2 == 1);
			s.put("likecount", 10 + n * 3 % 50);
			s.put("day", day);
			sales.add(s);
		}
		return n;
	}

	private static JSONObject share(int from, String title, String text) throws JSONException {
		return new JSONObject().put("from", from).put("Title", title).put("Text", text)
				.put("ImageUrl", IMG + "/share/logo.png").put("Url", "http://www.shop.example/static/cbd/app.html");
	}

	private static JSONObject user(String id, String pf, String username, String nick, String uid, int coins,
			int money) throws JSONException {
		return new JSONObject().put("_id", id).put("pf", pf).put("username", username).put("coins", coins)
				.put("money", money).put("data", new JSONObject().put("nick", nick).put("uid", uid)
						.put("icon", IMG + "/avatar/" + id + ".png"));
	}

	JSONObject find(List<JSONObject> list, String id) {
		for (JSONObject o : list) {
			if (o.optString("_id").equals(id)) {
				return o;
			}
		}
		return null;
	}
}
