/*
 * Robolectric tests for the sale tab's three lists (today, tomorrow and past), liking with login,
 * and the sale item page, run against ShopServer. openSaleTab shows the tab, list waits for rows,
 * and open clicks a row, checks the FlashSale id in the launch intent, then follows into
 * SpecialSellingActivity. Liked state comes back when the home activity resumes, so resumeAgain
 * re-runs pause and resume and always returns false. That lets it sit after a || in a waitUntil
 * condition as a retry step. dragAtEnd imitates a finger drag at the list's end, which is what
 * triggers loading more.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.MainActivity;
import com.galbenex.chaobaida.activity.SpecialSellingActivity;
import com.galbenex.chaobaida.model.FlashSale;
import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaidaone.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** 特卖三个列表与点赞，特卖单品页 */
public class SpecialSellingTest extends AppTestCase {

	/**
	 * Today's list must show six rows with current date texts. Tomorrow's like button needs a
	 * login, which a Cordova plugin call completes. After logging in, both rows show as liked, the
	 * server and the local database record the new like, and the item page passes the user to its
	 * web page.
	 */
	@Test
	public void todayAndTomorrowListsLikeAfterLogin() throws Exception {
		HomeActivity home = startHome();
		View root = openSaleTab(home);
		ListView today = list(root, R.id.lv_specialselling_list);
		assertEquals(6, today.getCount());
		// The day format uses the default locale and the weekday uses Locale.CHINA, matching the
		// label texts being compared.
		assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()), text(root, R.id.tv_current_day));
		assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date()), text(root, R.id.tv_current_weekday));
		assertEquals("今日6款精选", text(root, R.id.tv_item_count));
		View row = today.getChildAt(0);
		assertEquals("1 针织开衫特卖 1 ￥39.0 ￥117.0 41人已购买", text(row, R.id.tv_pos_count) + " " + text(row, R.id.tv_item_title)
				+ " " + text(row, R.id.tv_item_iprice) + " " + text(row, R.id.tv_item_mprice) + " " + text(row, R.id.tv_item_buycount));
		// STRIKE_THRU_TEXT_FLAG on the market price shows that the price is struck through.
		assertTrue((((TextView) row.findViewById(R.id.tv_item_mprice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		open(home, today, 1, "s2");

		root.findViewById(R.id.tv_tomorrow_notice).performClick();
		ListView tomorrow = list(root, R.id.lv_specialselling_tomorrow_list);
		assertEquals(5, tomorrow.getCount());
		assertEquals("明日5款精选", text(root, R.id.tv_tomorrow_item_count));
		assertEquals("Top1 31", text(tomorrow.getChildAt(0), R.id.tv_tomorrow_pos_count) + " "
				+ text(tomorrow.getChildAt(0), R.id.tv_specialsell_like_count));
		// 未登录点赞：提示登录；登录页里网页调用 LoginSuccessPlugin
		tomorrow.getChildAt(0).findViewById(R.id.ll_specialsell_like).performClick();
		// Liking before login opens a dialog; its positive button starts the login activity after
		// a short wait.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("点赞需要先登录的喔,请先登录吧...", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(20);
		// The lifecycle is driven by hand: home is paused and stopped as another activity comes to
		// the front, then restarted, started and resumed after login finishes.
		Instrumentation ins = ShadowInstrumentation.getInstrumentation();
		ins.callActivityOnPause(home);
		ins.callActivityOnStop(home);
		MainActivity login = follow(home, MainActivity.class);
		// Fetches the user's record from the server and passes it to the plugin as a one-element
		// JSON argument array. The Cordova web view sits two levels inside the login activity's
		// content view.
		String u1 = new JSONObject(get("/mobileapp/getUserInfo?_id=u1")).getJSONObject("data").toString();
		((CordovaWebView) ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0))
				.exec("LoginSuccessPlugin", "success", "[" + u1 + "]");
		waitFor(50);
		assertTrue(login.isFinishing());
		ins.callActivityOnRestart(home);
		ins.callActivityOnStart(home);
		ins.callActivityOnResume(home);
		// 回到主页，onResume 取回已赞的 s8（第 2 行）
		waitUntil(() -> liked(tomorrow, 1) || resumeAgain(home));
		View first = tomorrow.getChildAt(0);
		// The count rises from 31 to 32 at once and the one-up view appears. The liked icon only
		// shows after two seconds of looper time.
		first.findViewById(R.id.ll_specialsell_like).performClick();
		assertEquals("32", text(first, R.id.tv_specialsell_like_count));
		assertTrue(shown(first.findViewById(R.id.tv_one)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(liked(tomorrow, 0));
		waitUntil(() -> get("/mobileapp/getCltsItem?_id=u1").contains("\"s7\""));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("chaotemai.db").getPath(), null, 0);
		// group_concat would join several ids with commas, so equality with s7 means s7 is the
		// only row in the local table.
		assertEquals("s7", DatabaseUtils.stringForQuery(db, "SELECT group_concat(url_id) FROM chaotemai", null));
		db.close();
		resumeAgain(home);
		// Both rows must show as liked after resuming. A second tap on either only toasts, and the
		// count stays 32.
		waitUntil(() -> liked(tomorrow, 0) && liked(tomorrow, 1) || resumeAgain(home));
		for (int i = 0; i < 2; i++) {
			tomorrow.getChildAt(i).findViewById(R.id.ll_specialsell_like).performClick();
			assertEquals("你已经赞过了", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("32", text(tomorrow.getChildAt(0), R.id.tv_specialsell_like_count));

		// 登录后的单品页把用户交给网页
		SpecialSellingActivity page = open(home, tomorrow, 0, "s7");
		String js = shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:setUserInfo(\""));
		// "javascript:setUserInfo(" is 23 characters, so the substring runs from the opening quote
		// to just before the closing parenthesis. Wrapping it in brackets makes a JSON array whose
		// one string element unescapes into the user object.
		JSONObject user = new JSONObject(new JSONArray("[" + js.substring(23, js.length() - 1) + "]").getString(0));
		assertEquals("u1 莉莉 120", user.getString("_id") + " " + user.getJSONObject("data").getString("nick") + " "
				+ user.getInt("coins"));
	}

	/**
	 * The past list pages ten at a time up to 100. The test covers no network, a server down, and
	 * a repeated drag while a request is still pending, then opens the last row.
	 */
	@Test
	public void pastListLoadsTenMoreUpTo100ThenEndFooter() throws Exception {
		HomeActivity home = startHome();
		View root = openSaleTab(home);
		root.findViewById(R.id.tv_before_selling).performClick();
		ListView past = list(root, R.id.lv_before_specialselling_list);
		// The extra one is the footer row, which getCount includes.
		assertEquals(10 + 1, past.getCount());
		// 断网时到底只提示
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is saved so it can be restored after the offline check.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		dragAtEnd(past);
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
		assertEquals(10 + 1, past.getCount());
		shadowOf(cm).setActiveNetworkInfo(online);
		// 服务器连不上：没有新行，下次仍从第 11 件要
		ShopServer.stop();
		dragAtEnd(past);
		waitFor(300);
		assertEquals(10 + 1, past.getCount());
		ShopServer.start();
		// 上一次还没回来时再到底，不重复请求
		synchronized (ShopServer.class) {
			// After the lock is released exactly ten rows arrive (21 with the footer). The extra
			// 300 ms wait would let a duplicate page show up.
			dragAtEnd(past);
			dragAtEnd(past);
		}
		waitUntil(() -> past.getCount() > 10 + 1);
		waitFor(300);
		assertEquals(20 + 1, past.getCount());
		View footerEnd = root.findViewById(R.id.ll_footer_loading_finish);
		// loads is capped at ten so the loop fails instead of spinning if the footer never shows.
		// Each round waits until rows are added or the end footer appears.
		for (int loads = 0; !shown(footerEnd); loads++) {
			assertTrue(loads < 10);
			int before = past.getCount();
			dragAtEnd(past);
			waitUntil(() -> past.getCount() > before || shown(footerEnd));
		}
		assertEquals(100 + 1, past.getCount());
		assertEquals("已经木有了~", ((TextView) footerEnd).getText().toString());
		// Past rows start at s12, so position p holds s(12+p): position 99 is s111.
		assertEquals("s111", ((FlashSale) past.getItemAtPosition(99)).getId());
		// The visible footer is the last visible position, so one less is the last sale row.
		int last = past.getLastVisiblePosition() - 1;
		open(home, past, last, "s" + (12 + last));
	}

	/**
	 * Covers the sale page's load URL, the red packet shown after a payment, sharing, and back
	 * handling that steps through web history before closing.
	 */
	@Test
	public void salePageRedPacketSharingNoticeAndBack() {
		HomeActivity home = startHome();
		SpecialSellingActivity page = open(home, list(openSaleTab(home), R.id.lv_specialselling_list), 2, "s3");
		WebView web = (WebView) page.findViewById(R.id.wv_content);
		String url = shadowOf(web).getLastLoadedUrl();
		// The URL carries a device id and version and must end with the sale id and today's date
		// in yyyyMMdd form.
		assertTrue(url, url.startsWith("http://buy.shop.example/static/ctm/index.html?klg_cbdapp_from=cbdapp&did=")
				&& url.contains("&version=") && url.endsWith("&id=s3&day=" + new SimpleDateFormat("yyyyMMdd").format(new Date())));

		// 页面跳到支付成功的地址：红包及金额
		String done = "http://buy.shop.example/static/ctm/done.html?success=true&out_trade_no=T100&mobile=13800138000";
		// Feeding the payment-done URL to the web view client brings up the success toast and the
		// red packet popup with an amount of 2, 3 or 5.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done);
		waitFor(20);
		assertTrue(ShadowToast.showedToast("支付成功"));
		assertTrue(shown(page.findViewById(R.id.rl_hongbao_pop)));
		String money = ((TextView) page.findViewById(R.id.tv_hongbao_num)).getText().toString();
		assertTrue(money, money.matches("￥[235]"));
		// Sharing swaps the popup for the sharing layer and asks the user to wait.
		page.findViewById(R.id.bt_share_gethb).performClick();
		assertFalse(shown(page.findViewById(R.id.rl_hongbao_pop)));
		assertTrue(shown(page.findViewById(R.id.rl_hongbao_taoming)));
		assertEquals("正在打开分享页面，请稍等一下，别点击返回喔...", ShadowToast.getTextOfLatestToast());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done);
		waitFor(20);
		page.findViewById(R.id.iv_hongbao_close).performClick();
		assertFalse(shown(page.findViewById(R.id.rl_hongbao_pop)));

		// 返回：先退页面历史，再关闭
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(done);
		// The title back button goes back once in web history and keeps the page open.
		page.findViewById(R.id.rl_special_item_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		// The goBack count staying at 1 shows the key press did not go back again but finished the
		// page.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(page.isFinishing());
	}

	@Test
	public void offlineListsAndPageShowToasts() throws Exception {
		// The server is stopped before the first home starts, so the today list never gets an
		// adapter.
		ShopServer.stop();
		View root = openSaleTab(startHome());
		waitUntil(() -> ShadowToast.showedToast("网络错误，请检查网络"));
		assertNull(((ListView) root.findViewById(R.id.lv_specialselling_list)).getAdapter());

		ShopServer.start();
		HomeActivity home = startHome();
		ListView today = list(openSaleTab(home), R.id.lv_specialselling_list);
		// The network is cut only after today's list has loaded; opening a row then only toasts
		// and loads no URL.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SpecialSellingActivity page = open(home, today, 0, "s1");
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	private View openSaleTab(HomeActivity home) {
		((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(2).performClick();
		// Indicator child 2 is the sale tab. The wait covers the fragment view being inflated.
		View root = home.getSupportFragmentManager().findFragmentById(R.id.fragment_specialselling).getView();
		waitUntil(() -> root.findViewById(R.id.lv_specialselling_list) != null);
		return root;
	}

	/** 等列表载入并排好行 */
	private ListView list(View root, int id) {
		ListView list = (ListView) root.findViewById(id);
		// open relies on getChildAt, so rows must be laid out, not just an adapter set.
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return list;
	}

	/** 点第 position 行，打开该特卖的单品页 */
	private SpecialSellingActivity open(HomeActivity home, ListView list, int position, String id) {
		// Subtracting the first visible position turns an adapter position into a child index; for
		// example, position 99 with 92 first visible is child 7.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		// peekNextStartedActivity leaves the intent queued, so follow can still pick it up.
		assertEquals(id, ((FlashSale) shadowOf(home).peekNextStartedActivity().getSerializableExtra("item")).getId());
		return follow(home, SpecialSellingActivity.class);
	}

	/** 主页暂停后再回到前台（每次 onResume 都重新取已赞列表） */
	private boolean resumeAgain(HomeActivity home) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		waitFor(100);
		// It always returns false, so in a waitUntil condition it serves only as a retry step.
		return false;
	}

	private static boolean liked(ListView list, int row) {
		View v = list.getChildAt(row);
		// Looks at child views, so row means a visible row, not an adapter position.
		return shown(v.findViewById(R.id.iv_specialsell_like_sel)) && !shown(v.findViewById(R.id.iv_specialsell_like));
	}

	/** 滑到列表底部，再拖一下松手（停下时到底才加载） */
	private void dragAtEnd(ListView list) {
		// Scrolls half a screen at a time until the last row, the footer, is visible.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 2);
			waitFor(10);
		}
		long t = SystemClock.uptimeMillis();
		int y = list.getHeight() - 10;
		for (int i = 0; i <= 6; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 6 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			// Seven events 200 ms apart: a down near the bottom, five moves each 20 px higher, and
			// an up at 100 px above the start, since min(i, 5) caps the offset.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, action, 100, y - Math.min(i, 5) * 20, 0));
		}
		waitFor(20);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String get(String path) {
		// Calls the server through the app's own HttpUtil, blocking on the reply.
		return HttpUtil.get("http://www.shop.example" + path);
	}
}
