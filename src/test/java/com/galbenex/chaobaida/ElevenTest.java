/*
 * Drives the two Double 11 pages inside the home activity under Robolectric: a waterfall of card
 * columns, and a list with header and footer rows. The tests check paging, the end of data, clicks
 * that start activities, and retries after network failures. Each test hosts a fragment through
 * host, finds pages by their left offset in the ViewPager and counts cards across the two
 * waterfall columns. toBottom and toEnd scroll as a side effect and always return false, so a
 * waitUntil condition can pass only on its count clause, while each check pulls the next batch.
 * Tests that stop or redirect the shop server start it again before going on.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.TBActivity;
import com.galbenex.chaobaida.fragment.Eleven;
import com.galbenex.chaobaida.fragment.ElevenFragment;
import com.galbenex.chaobaidaone.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** 双11 的两个页面，由主页承载（加进 HomeActivity 自己的 FragmentManager） */
public class ElevenTest extends AppTestCase {

	/**
	 * Prefix of the redirect address that banner clicks hand over as the baseurl extra; the tests
	 * only check that the URL starts with it.
	 */
	private static final String JUMP = "http://www.shop.example/qz/statics/jump?url=";

	@Before
	public void touchScreen() {
		// 用户用手指操作：窗口处于触摸模式，列表没有选中项
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@Test
	public void waterfallOpensOnThirdTabLoadsToTheEndAndOpensDeals() {
		HomeActivity home = startHome();
		View root = host(home, new ElevenFragment());
		ViewPager pager = (ViewPager) root.findViewById(R.id.shopping_viewpager);
		// The waterfall opens on the third tab, index 2, before any tab is clicked.
		assertEquals(2, pager.getCurrentItem());
		View page = page(pager, 2);
		// The first batch is 10 cards split between the two columns, so cards sums both columns.
		waitUntil(() -> cards(page) == 10);
		// Records the arrow's end offset on the third tab, so the later tab switch can be measured
		// as a difference.
		float third = arrowX(root);
		// d1 排第一：19.9 / 49.8 约 4.0 折；d5 带 HOT
		View d1 = column(page, 0).getChildAt(0);
		assertEquals("￥19.9", text(d1, R.id.tv_item_iprice));
		assertEquals("4.0折", text(d1, R.id.tv_item_zhe));
		assertFalse(shown(d1.findViewById(R.id.tv_hot)));
		View d5 = column(page, 0).getChildAt(2);
		assertEquals("HOT", text(d5, R.id.tv_hot));
		assertTrue(shown(d5.findViewById(R.id.tv_hot)));

		View scroll = page.findViewById(R.id.waterfall_scroll);
		View banner = page.findViewById(R.id.iv_banner_bottom);
		// Each value is the expected total after one more batch, so 10 becomes 20, 30 and 40; the
		// last step from 40 to 48 is a short batch of 8, which marks the end of data.
		for (int n : new int[] { 20, 30, 40, 48 }) {
			waitUntil(() -> cards(page) == n || toBottom(scroll));
		}
		waitUntil(() -> shown(banner) || toBottom(scroll));
		assertEquals("已经木有了", ShadowToast.getTextOfLatestToast());
		// Scrolling past the end adds no cards, so the total stays at the last full count.
		assertEquals(48, cards(page));

		View goTop = page.findViewById(R.id.btn_go_top);
		assertTrue(shown(goTop));
		goTop.performClick();
		// Gives the scroll-to-top animation 200 ms of main-looper time before the position and
		// button are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1, scroll.getScrollY());
		assertFalse(shown(goTop));

		banner.performClick();
		// getNextStartedActivity takes the intent out of the queue, so each check below reads the
		// intent of the click just before it.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertTrue(intent.getStringExtra("baseurl").startsWith(JUMP));
		assertEquals("必杀双11", intent.getStringExtra("title"));
		d1.findViewById(R.id.bt_item_buy).performClick();
		assertEquals("http://buy.shop.example/item.html?iid=36000001", shadowOf(home).getNextStartedActivity().getStringExtra("baseurl"));
		d1.findViewById(R.id.iv_item_pic).performClick();
		TBActivity tb = follow(home, TBActivity.class);
		assertEquals("http://buy.shop.example/item.html?iid=36000001", shadowOf((WebView) tb.findViewById(R.id.tb_web)).getLastLoadedUrl());
		assertEquals("宝贝详情", text(tb.getWindow().getDecorView(), R.id.title_bar));

		// 点“下装”：箭头左移两格，第一页载入 uTags 3 的商品
		root.findViewById(R.id.tv_xiazhuang).performClick();
		// The third tab header moves the pager to page 0.
		assertEquals(0, pager.getCurrentItem());
		int width = home.getWindowManager().getDefaultDisplay().getWidth();
		// Two tabs to the left should move the arrow by 2/5 of the display width. The int
		// arithmetic truncates: a 480 px display gives 480 * 2 / 5 = 192 px. The 0.5 tolerance
		// absorbs float rounding in the matrix.
		assertEquals(third - width * 2 / 5, arrowX(root), 0.5f);
		waitUntil(() -> cards(page(pager, 0)) == 10);
		assertEquals("￥39.9", text(column(page(pager, 0), 0).getChildAt(0), R.id.tv_item_iprice));
	}

	@Test
	public void listPagesLoadTenAtATimeEndWithTheBannerAndOpenItems() {
		HomeActivity home = startHome();
		View root = host(home, new Eleven());
		ViewPager pager = (ViewPager) root.findViewById(R.id.shopping_viewpager);
		// The list sits on page 2, the same starting tab as the waterfall.
		ListView list = (ListView) page(pager, 2).findViewById(R.id.list);
		// 顶部 banner + 10 件 + 底部提示
		waitUntil(() -> list.getCount() == 12);
		// 点 banner 头不是商品：什么也不打开
		shadowOf(home).clearNextStartedActivities();
		// Position 0 is the banner header, so item positions below are offset by one.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(shadowOf(home).getNextStartedActivity());

		View goTop = page(pager, 2).findViewById(R.id.btn_go_top);
		// Drags upward from y 300 to y 20 at x 100, so the list scrolls forward and the go-top
		// button appears.
		drag(list, 100, 300, 100, 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertTrue(shown(goTop));
		goTop.performClick();
		waitFor(50);
		assertEquals(0, list.getFirstVisiblePosition());
		assertFalse(shown(goTop));

		// Each value is the expected row count after one more load; 22 is the first 12 rows plus
		// 10 items. A count of 51 ends the loop.
		for (int n : new int[] { 22, 32, 42, 50, 51 }) {
			waitUntil(() -> list.getCount() == n || toEnd(list));
		}
		toEnd(list);
		waitFor(50);
		// 复用的行不留上一件的标签：第 5n 件 HOT，第 3n 件 特卖，其余没有
		for (int i = 0; i < list.getChildCount(); i++) {
			// Adapter position of this visible row, which the tag rule below is keyed on.
			int p = list.getFirstVisiblePosition() + i;
			TextView tag = (TextView) list.getChildAt(i).findViewById(R.id.tv_hot);
			if (tag != null) {
				// HOT is tested first, so a position that is a multiple of both 5 and 3 shows HOT:
				// 15 gives HOT, 9 gives 特卖, 7 gives no visible tag. A hidden tag is compared as
				// the empty string.
				assertEquals(p % 5 == 0 ? "HOT" : p % 3 == 0 ? "特卖" : "", shown(tag) ? tag.getText().toString() : "");
			}
		}
		View end = list.getChildAt(list.getChildCount() - 1);
		// After the last load the final row is an image banner rather than a text footer.
		assertTrue(end instanceof ImageView);
		end.performClick();
		assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("baseurl").startsWith(JUMP));
		// 第 3 件是 d3（type 2）：特卖页
		list.performItemClick(null, 3, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(TBActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://buy.deals.example/static/ctm/index.html?klg_cbdapp_from=cbdapp&id=d3", intent.getStringExtra("baseurl"));

		// 向左滑到“鞋包”：载入 uTags 2 的 10 件
		drag(pager, 300, 150, 20, 150);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, pager.getCurrentItem());
		// 12 rows again: banner header, 10 items and footer.
		waitUntil(() -> ((ListView) page(pager, 3).findViewById(R.id.list)).getCount() == 12);
	}

	@Test
	public void failedLoadsAreAskedAgain() throws Exception {
		HomeActivity home = startHome();
		// 服务器连不上：首屏失败，换个 tab 再回来会重新请求
		ShopServer.stop();
		View root = host(home, new ElevenFragment());
		ViewPager pager = (ViewPager) root.findViewById(R.id.shopping_viewpager);
		waitUntil(() -> "网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// The loading view stays up after the failure, which is the state that makes a return to
		// the tab request again.
		assertTrue(shown(page(pager, 2).findViewById(R.id.ll_shopping_loading)));
		ShopServer.start();
		root.findViewById(R.id.tv_shangyi).performClick();
		// Visiting another tab loads it fresh now that the server is back.
		waitUntil(() -> cards(page(pager, 1)) == 10);
		root.findViewById(R.id.tv_bisha).performClick();
		waitUntil(() -> cards(page(pager, 2)) == 10);
		assertFalse(shown(page(pager, 2).findViewById(R.id.ll_shopping_loading)));

		// 加载更多还没回来就换到首屏失败的 tab：那一批仍归原来的 tab
		View scroll = page(pager, 2).findViewById(R.id.waterfall_scroll);
		// Owning the ShopServer class monitor stalls any server thread that synchronizes on it.
		// The second wait confirms a thread named shop-server is BLOCKED, meaning the load-more
		// request is parked inside the server.
		synchronized (ShopServer.class) {
			// Waits until the second loading indicator shows that a load-more request has gone
			// out.
			waitUntil(() -> shown(page(pager, 2).findViewById(R.id.ll_shopping_loading2)) || toBottom(scroll));
			waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
					.anyMatch(t -> t.getName().equals("shop-server") && t.getState() == Thread.State.BLOCKED));
			// 之后的新请求连不上（代理指向没人听的端口）；已在服务器里等着的那个照常回来
			System.setProperty("http.proxyPort", "1");
			ShadowToast.reset();
			root.findViewById(R.id.tv_xiazhuang).performClick();
			waitUntil(() -> "网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			ShopServer.start(); // 代理指回服务器
		}
		waitFor(300);
		// After the parked batch has returned, the page that failed first still has no cards, so
		// the late batch was not added to it.
		assertEquals(0, cards(page(pager, 0)));
		root.findViewById(R.id.tv_bisha).performClick();
		scroll.scrollTo(0, 0);
		// The parked batch went to page 2 and brought it to 20; one more scroll to the bottom
		// loads the third batch and gives 30.
		waitUntil(() -> cards(page(pager, 2)) == 30 || toBottom(scroll));

		// 列表页加载更多失败：提示重新加载，再上拉时仍从第 11 件取
		View listRoot = host(home, new Eleven());
		ListView list = (ListView) page((ViewPager) listRoot.findViewById(R.id.shopping_viewpager), 2).findViewById(R.id.list);
		// As in the list test, 12 rows are the header, 10 items and the footer.
		waitUntil(() -> list.getCount() == 12);
		ShadowToast.reset();
		ShopServer.stop();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || toEnd(list));
		assertEquals("网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
		// The footer row is a TextView whose text turns into the retry prompt after a failed
		// load-more.
		assertEquals("上拉重新加载", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText());
		ShopServer.start();
		// Scrolls back up first, so the following toEnd calls pull up again and trigger a new
		// request.
		list.scrollListBy(-list.getHeight());
		waitUntil(() -> list.getCount() == 22 || toEnd(list));
		// Position 0 is the header, so position 11 is the 11th item, the first of the retried
		// batch, which the iid ending in 11 confirms.
		list.performItemClick(null, 11, 0);
		assertEquals("http://buy.shop.example/item.html?iid=36000011", shadowOf(home).getNextStartedActivity().getStringExtra("baseurl"));
	}

	/** 像一个 tab 那样把页面加进主页自己的 FragmentManager */
	private View host(HomeActivity home, Fragment fragment) {
		// commit only schedules the transaction. The short wait lets the main looper run it, so
		// getView is no longer null.
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		waitFor(50);
		return fragment.getView();
	}

	/** ViewPager 按位置摆放页面：第 i 页的左边在 i 倍宽度处 */
	private static View page(ViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages are matched by their offset rather than by child order. With a width W,
			// position 2 is the child whose left edge is 2W.
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		// Reached when no child sits at that offset, for example a page that has not been laid
		// out.
		throw new AssertionError("no page " + position);
	}

	private static ViewGroup column(View page, int i) {
		// The waterfall container holds the two card columns as children 0 and 1.
		return (ViewGroup) ((ViewGroup) page.findViewById(R.id.waterfall_container)).getChildAt(i);
	}

	private static int cards(View page) {
		return column(page, 0).getChildCount() + column(page, 1).getChildCount();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** 瀑布流滚到底（返回 false，供 waitUntil 再等） */
	private static boolean toBottom(View scroll) {
		// Asks to scroll to the full height of the scroll view's only child; the scroll view
		// clamps this to its real maximum.
		scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
		return false;
	}

	private static boolean toEnd(ListView list) {
		list.scrollListBy(list.getHeight());
		return false;
	}

	/** 箭头动画结束时的横向位移 */
	private static float arrowX(View root) {
		Animation animation = root.findViewById(R.id.iv_jianjiao).getAnimation();
		Transformation t = new Transformation();
		// Zero sizes are passed because only the translation is read, not anything scaled to a
		// view size.
		animation.initialize(0, 0, 0, 0);
		animation.setStartTime(0);
		// Sampling 10000 ms after a start at 0 lies past the end of any shorter animation, so the
		// matrix holds the final translation.
		animation.getTransformation(10000, t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		// MTRANS_X is the horizontal translation entry of the 3x3 matrix values.
		return values[Matrix.MTRANS_X];
	}

	private static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// All events share downTime t; the pointer moves in 10 equal steps, 10 ms apart, and lifts
		// at t + 110.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// From y 300 to y 20, each step moves (20 - 300) / 10 = -28 px.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}
