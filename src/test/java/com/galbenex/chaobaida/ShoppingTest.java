/*
 * Robolectric tests for the shopping tab of the home screen, the theme screen and the item web
 * pages, all run against the local ShopServer. They check card counts, labels, colours, started
 * intents and toasts. Each test starts the home activity, takes the shopping fragment's root view,
 * and polls with waitUntil while asynchronous loads fill the two waterfall columns; deals adds up
 * the cards in both columns. The static tab field on ShoppingFragment is reset around every test.
 * The failure tests stop ShopServer partway through, so later requests fail.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.ShoppingActiviy;
import com.galbenex.chaobaida.activity.TBActivity;
import com.galbenex.chaobaida.activity.ThemeActivity;
import com.galbenex.chaobaida.fragment.ElevenFragment;
import com.galbenex.chaobaida.fragment.ShoppingFragment;
import com.galbenex.chaobaida.widget.FallsScrollView;
import com.galbenex.chaobaidaone.R;

import java.net.URLEncoder;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** 逛街、主题、单品页 */
public class ShoppingTest extends AppTestCase {

	/** 选中的页签是静态的：每个测试如同新进程从“单品”页开始 */
	@Before
	@After
	public void freshProcess() {
		// This method runs as both @Before and @After, and JUnit still runs @After methods after a
		// failure. Without the second run, the tab one test ends on would become the next test's
		// first page.
		ShoppingFragment.currentTag = ShoppingFragment.tagToday;
	}

	/**
	 * Covers the default page from start to end: ten deals on first load, paging until the server
	 * runs dry, the go-top button, the filter panel, top and sub-category filters, opening an
	 * item, and the two theme tabs.
	 */
	@Test
	public void shoppingTabPagesFiltersAndThemes() {
		HomeActivity home = startHome();
		View root = shopping(home);
		waitUntil(() -> deals(root) == 10);
		String[] names = { "全部", "上装", "下装", "鞋子", "包包" };
		int[] tops = { R.id.category1, R.id.category2, R.id.category3, R.id.category4, R.id.category5 };
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], text(root, tops[i]));
		}
		assertEquals("T恤", text(root, R.id.category12));
		assertEquals("休闲裤", text(root, R.id.category43));
		assertEquals("￥29.9", text(column(root, 1).getChildAt(0), R.id.tv_item_iprice));

		// 到底显示下一页；100 条显示完后向服务器要后 100 条（共 120）
		FallsScrollView scroll = (FallsScrollView) root.findViewById(R.id.waterfall_scroll);
		for (int n = 20; n <= 120; n += 10) {
			// want copies n because the lambda can only capture an effectively final local. The
			// loop scrolls eleven times and expects 20, 30 and so on up to 120 cards.
			int want = n;
			toBottom(scroll);
			waitUntil(() -> deals(root) == want);
		}
		// A twelfth scroll finds no more data. The test waits for the toast, then expects the
		// bottom loading row hidden and the pull-up hint and go-top button shown.
		toBottom(scroll);
		waitUntil(() -> "木有获得数据，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shown(root.findViewById(R.id.ll_shopping_loading2)));
		assertTrue(shown(root.findViewById(R.id.tv_up_to_load)));
		assertTrue(shown(root.findViewById(R.id.btn_go_top)));
		root.findViewById(R.id.btn_go_top).performClick();
		// The go-top click scrolls through the main looper, so 100 ms of looper time are idled
		// first. The expected resting offset is 1, not 0, and the button hides once the view is
		// back at the top.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, scroll.getScrollY());
		assertFalse(shown(root.findViewById(R.id.btn_go_top)));

		// 更多筛选 / 收回去
		TextView more = (TextView) root.findViewById(R.id.bt_return);
		more.performClick();
		assertTrue(shown(root.findViewById(R.id.ll_return)));
		// Both toggle labels end in a space, and the equality checks depend on it.
		assertEquals("收回去 ", more.getText().toString());
		more.performClick();
		assertFalse(shown(root.findViewById(R.id.ll_return)));
		assertEquals("更多筛选 ", more.getText().toString());

		// 上装（appCids 100101），再加子分类 T恤（tags 2100）
		root.findViewById(R.id.category2).performClick();
		waitUntil(() -> deals(root) == 10);
		assertEquals("￥59.9", text(column(root, 1).getChildAt(0), R.id.tv_item_iprice));
		assertEquals(Color.rgb(246, 132, 160), ((TextView) root.findViewById(R.id.category2)).getCurrentTextColor());
		assertEquals("T恤", text(root, R.id.category12));
		assertEquals("衬衫", text(root, R.id.category22));
		more.performClick();
		root.findViewById(R.id.category12).performClick();
		// The sub-category filter narrows the result to four cards. The highlight moves to the
		// sub-category and leaves the top category.
		waitUntil(() -> deals(root) == 4);
		assertEquals("￥39.9", text(column(root, 1).getChildAt(0), R.id.tv_item_iprice));
		assertEquals(Color.rgb(246, 132, 160), ((TextView) root.findViewById(R.id.category12)).getCurrentTextColor());
		assertTrue(((TextView) root.findViewById(R.id.category2)).getCurrentTextColor() != Color.rgb(246, 132, 160));

		// 单品或去购买打开单品页
		column(root, 0).getChildAt(0).findViewById(R.id.iv_item_pic).performClick();
		// getNextStartedActivity removes the intent it returns, so this is the item launch itself.
		// Its iid ties it to the first card of column 0.
		Intent deal = shadowOf(home).getNextStartedActivity();
		assertEquals(ShoppingActiviy.class.getName(), deal.getComponent().getClassName());
		assertEquals("36000001", deal.getStringExtra("iid"));

		// 今日主题、往期特辑：箭头移到各自页签
		float arrow0 = arrowX(root);
		// arrowX is read before and after each theme tab click, so the arrow's end position must
		// grow from the deals tab, to today's themes, to past themes.
		ListView today = themes(root, R.id.tv_tomorrow_notice, 1);
		assertEquals(2, today.getAdapter().getCount());
		assertEquals("早春出游穿搭", text(today.getAdapter().getView(0, null, today), R.id.tv_item_title));
		float arrow1 = arrowX(root);
		ListView past = themes(root, R.id.tv_before_selling, 2);
		assertEquals(3, past.getAdapter().getCount());
		assertTrue(arrow0 < arrow1 && arrow1 < arrowX(root));
		// Clicks the third row (position 2); the theme screen should show the past-issue title and
		// that row's theme title.
		past.performItemClick(past.getAdapter().getView(2, null, past), 2, 2);
		ThemeActivity theme = follow(home, ThemeActivity.class);
		assertEquals("往期特辑", text(theme.getWindow().getDecorView(), R.id.title_bar));
		assertEquals("毛衣的N种搭法", text(theme.getWindow().getDecorView(), R.id.theme_title));
	}

	/**
	 * The theme screen shows ten items first. One scroll adds the last four with no toast yet. A
	 * second scroll shows the end toast at once and adds nothing.
	 */
	@Test
	public void themeShowsItemsTenAtATimeUntilTheEnd() {
		HomeActivity home = startHome();
		View root = shopping(home);
		ListView today = themes(root, R.id.tv_tomorrow_notice, 1);
		today.performItemClick(today.getAdapter().getView(0, null, today), 0, 0);
		ThemeActivity theme = follow(home, ThemeActivity.class);
		View top = theme.getWindow().getDecorView();
		assertEquals("今日主题", text(top, R.id.title_bar));
		assertEquals("早春出游穿搭", text(top, R.id.theme_title));
		waitUntil(() -> deals(top) == 10);
		assertEquals("￥19.9", text(column(top, 0).getChildAt(0), R.id.tv_item_iprice));
		assertFalse(shown(top.findViewById(R.id.ll_shopping_loading)));
		FallsScrollView scroll = (FallsScrollView) top.findViewById(R.id.waterfall_scroll);
		toBottom(scroll);
		waitUntil(() -> deals(top) == 14);
		// The null check proves the first extra page produced no toast at all, including the
		// end-of-list one.
		assertNull(ShadowToast.getTextOfLatestToast());
		toBottom(scroll);
		assertEquals("已经木有了哦~", ShadowToast.getTextOfLatestToast());
		assertEquals(14, deals(top));

		column(top, 0).getChildAt(0).findViewById(R.id.bt_item_buy).performClick();
		Intent item = shadowOf(theme).getNextStartedActivity();
		assertEquals(ShoppingActiviy.class.getName(), item.getComponent().getClassName());
		assertEquals("36000001", item.getStringExtra("iid"));
		top.findViewById(R.id.rl_tb_title_back).performClick();
		assertTrue(theme.isFinishing());
	}

	/**
	 * Covers both item pages. ShoppingActiviy loads a jump URL that wraps the URL-encoded item
	 * address plus iid and channel parameters, and it hides its loading view only when progress
	 * reaches 100. TBActivity's back key first steps back through web history and only then
	 * finishes.
	 */
	@Test
	public void itemPageLoadsJumpUrlAndHidesLoadingAt100() throws Exception {
		HomeActivity home = startHome();
		View root = shopping(home);
		waitUntil(() -> deals(root) == 10);
		column(root, 0).getChildAt(0).findViewById(R.id.bt_item_buy).performClick();
		ShoppingActiviy item = follow(home, ShoppingActiviy.class);
		WebView web = (WebView) item.findViewById(R.id.wv_content);
		assertEquals("http://www.shop.example/qz/statics/jump?url="
				+ URLEncoder.encode("http://buy.shop.example/item.html?iid=36000001", "UTF-8")
				+ "&iid=36000001&channel=cbdapp&from=cbdapp&code=20140923", shadowOf(web).getLastLoadedUrl());
		View loading = item.findViewById(R.id.ll_shopping_loading);
		// Progress is pushed through the shadow's chrome client, so 60 leaves the loading view
		// shown and 100 hides it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertTrue(shown(loading));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(shown(loading));
		item.findViewById(R.id.rl_tb_title_back).performClick();
		assertTrue(item.isFinishing());

		// 双11页（由主页承载）的单品打开 TBActivity：返回先回到上一页，再关闭
		ElevenFragment eleven = new ElevenFragment();
		// The fragment is added straight into the home content area; waitFor(50) lets the
		// transaction run and the view be created before getView is used.
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, eleven).commit();
		waitFor(50);
		ViewGroup pages = (ViewGroup) eleven.getView().findViewById(R.id.shopping_viewpager);
		// filled searches every pager child, so the test does not depend on which page receives
		// the loaded deals.
		waitUntil(() -> filled(pages) != null);
		column(filled(pages), 0).getChildAt(0).findViewById(R.id.iv_item_pic).performClick();
		TBActivity tb = follow(home, TBActivity.class);
		WebView page = (WebView) tb.findViewById(R.id.tb_web);
		assertEquals("宝贝详情", text(tb.getWindow().getDecorView(), R.id.title_bar));
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://buy.shop.example/item.html?iid="));
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertFalse(shown(tb.findViewById(R.id.loading)));
		// 网页引擎记下的历史：打开的页，再点进的一页
		shadowOf(page).pushEntryToHistory(url);
		shadowOf(page).pushEntryToHistory("http://buy.shop.example/shop.html");
		// With two history entries, the first back press goes back a page, leaving the activity
		// open with nothing left to go back to. The second press finishes it.
		back(tb);
		assertFalse(tb.isFinishing());
		assertFalse(page.canGoBack());
		back(tb);
		assertTrue(tb.isFinishing());
	}

	@Test
	public void offlineItemPageAndServerDownAreToldByToasts() {
		HomeActivity home = startHome();
		View root = shopping(home);
		waitUntil(() -> deals(root) == 10);
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity service report no network. The item page
		// still opens but shows the toast and loads no URL.
		shadowOf(cm).setActiveNetworkInfo(null);
		column(root, 1).getChildAt(0).findViewById(R.id.iv_item_pic).performClick();
		ShoppingActiviy item = follow(home, ShoppingActiviy.class);
		assertEquals("\u7f51\u7edc\u5f02\u5e38", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((WebView) item.findViewById(R.id.wv_content)).getLastLoadedUrl());

		// After the server stops, a category click reloads and fails. Once the toast appears and
		// 100 ms more pass, the old ten cards are gone, so deals counts 0.
		ShopServer.stop();
		root.findViewById(R.id.category3).performClick();
		waitUntil(() -> "网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(100);
		assertEquals(0, deals(root));
	}

	@Test
	public void themeOpenedWithServerDownSaysSo() {
		HomeActivity home = startHome();
		View root = shopping(home);
		ListView today = themes(root, R.id.tv_tomorrow_notice, 1);
		// The server is stopped only after today's theme list has loaded, so the row click works
		// but the theme's own item request fails.
		ShopServer.stop();
		today.performItemClick(today.getAdapter().getView(1, null, today), 1, 1);
		ThemeActivity theme = follow(home, ThemeActivity.class);
		waitUntil(() -> "网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, deals(theme.getWindow().getDecorView()));
		assertFalse(shown(theme.findViewById(R.id.ll_shopping_loading)));
	}

	private static View shopping(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.fragment_shopping).getView();
	}

	/** 点主题页签，等它的列表加载完 */
	private ListView themes(View root, int tab, int index) {
		root.findViewById(tab).performClick();
		// index is the pager child that holds the tab's list. An adapter being set is the sign
		// that the theme list has loaded.
		ListView list = (ListView) page(root, index).findViewById(R.id.lv_shopping_list);
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	private static View page(View root, int index) {
		return ((ViewGroup) root.findViewById(R.id.shopping_viewpager)).getChildAt(index);
	}

	private static ViewGroup column(View root, int index) {
		return (ViewGroup) ((ViewGroup) root.findViewById(R.id.waterfall_container)).getChildAt(index);
	}

	/**
	 * Adds up the child counts of waterfall columns 0 and 1, so ten deals may be split between
	 * them in any way.
	 */
	private static int deals(View root) {
		return column(root, 0).getChildCount() + column(root, 1).getChildCount();
	}

	/** 已显示单品的那一页 */
	private static View filled(ViewGroup pages) {
		// Returns the first pager child whose columns hold any card, or null while none do, so
		// waitUntil can poll it.
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (deals(pages.getChildAt(i)) > 0) {
				return pages.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void back(Activity activity) {
		// A full press sends ACTION_DOWN then ACTION_UP, as a hardware key would.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** 像手指拖到底 */
	private void toBottom(FallsScrollView scroll) {
		// The first wait lets layout settle so the heights are real. Child height minus viewport
		// height is the largest scroll offset; for example, content 5000 tall in an 800 tall view
		// scrolls to 4200. The second wait lets the end-reached handling start.
		waitFor(30);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
		waitFor(30);
	}

	/** 箭头动画结束时的横向位置 */
	private static float arrowX(View root) {
		// The first getTransformation call sets the animation's start time to 0. Sampling at 1000
		// ms then gives the final matrix, provided the duration is at most one second. MTRANS_X is
		// the matrix's x translation.
		Animation animation = root.findViewById(R.id.iv_jianjiao).getAnimation();
		Transformation t = new Transformation();
		animation.initialize(10, 10, 100, 100);
		animation.getTransformation(0, t);
		animation.getTransformation(1000, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return m[android.graphics.Matrix.MTRANS_X];
	}
}
