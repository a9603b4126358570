package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.GeneralActivity;
import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaidaone.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** 美搭、GeneralActivity */
public class WeatherTest extends AppTestCase {

	@Before
	public void touchScreen() {
		// 用户用手指操作：窗口处于触摸模式，列表没有选中项
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@Test
	public void weatherTabShowsBannersAndModelsPageByPage() {
		HomeActivity home = startHome();
		View root = openWeatherTab(home);
		ViewPager pager = (ViewPager) root.findViewById(R.id.image_viewpager);
		RadioGroup dots = (RadioGroup) root.findViewById(R.id.dotGroupButton);
		ListView list = (ListView) root.findViewById(R.id.list);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
		waitUntil(() -> bitmapWidth(((ImageView) banner(pager, 0)).getDrawable()) == 1);
		banner(pager, 0).performClick();
		Intent banner = shadowOf(home).getNextStartedActivity();
		assertEquals(GeneralActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("http://weather.shop.example/static/tqmd/theme.html?id=1", banner.getStringExtra("baseurl"));
		assertEquals("春日穿搭", banner.getStringExtra("title"));

		assertEquals(10, models(list));
		View first = list.getChildAt(1);
		assertEquals("3件单品", ((TextView) first.findViewById(R.id.tv_item_iprice)).getText());
		ImageView pic = (ImageView) first.findViewById(R.id.iv_item_pic);
		waitUntil(() -> bitmapWidth(pic.getDrawable()) == 1); // 服务器的图，不是 16px 的占位图
		scrollToEnd(list);
		waitUntil(() -> models(list) == 14);
		scrollToEnd(list);
		waitUntil(() -> "已经木有了~".equals(footer(list).getText().toString()));
		assertEquals(14, models(list));

		Button goTop = (Button) root.findViewById(R.id.btn_go_top);
		assertTrue(shown(goTop));
		goTop.performClick();
		waitFor(50);
		assertFalse(shown(goTop));
		assertEquals(0, list.getFirstVisiblePosition());
		list.getChildAt(1).performClick();
		Intent model = shadowOf(home).getNextStartedActivity();
		assertEquals(GeneralActivity.class.getName(), model.getComponent().getClassName());
		assertTrue(model.getStringExtra("baseurl").endsWith("items.html?pos=0&show_default=true&channel=cbd&sid=m1"));
		assertEquals("美搭同款", model.getStringExtra("title"));
	}

	@Test
	public void failedLoadMoreStepsBackAndAsksForTheSamePageAgain() throws Exception {
		HomeActivity home = startHome();
		ListView list = (ListView) openWeatherTab(home).findViewById(R.id.list);
		ShopServer.stop();
		scrollToEnd(list);
		waitUntil(() -> "上拉重新加载".equals(footer(list).getText().toString()));
		assertEquals("网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(10, models(list));
		ShopServer.start();
		drag(list, 80);
		drag(list, -160);
		waitUntil(() -> models(list) == 14); // 又是第 2 页，不是空的第 3 页
	}

	@Test
	public void bannersTurnEveryFiveSecondsButNotWhileDragged() {
		HomeActivity home = startHome();
		View root = openWeatherTab(home);
		ViewPager pager = (ViewPager) root.findViewById(R.id.image_viewpager);
		RadioGroup dots = (RadioGroup) root.findViewById(R.id.dotGroupButton);
		dragPager(pager, MotionEvent.ACTION_DOWN, 0);
		dragPager(pager, MotionEvent.ACTION_MOVE, -60);
		waitFor(6000); // 按住超过一个 5 秒周期
		assertEquals(0, pager.getCurrentItem());
		dragPager(pager, MotionEvent.ACTION_UP, -60);
		waitUntil(() -> pager.getCurrentItem() == 1);
		assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
		assertFalse(((RadioButton) dots.getChildAt(0)).isChecked());
	}

	@Test
	public void generalPageLoadsUrlWithTitleAndHidesLoadingAtFull() {
		HomeActivity home = startHome();
		ViewPager pager = (ViewPager) openWeatherTab(home).findViewById(R.id.image_viewpager);
		banner(pager, 0).performClick();
		GeneralActivity general = follow(home, GeneralActivity.class);
		assertEquals("春日穿搭", ((TextView) general.findViewById(R.id.title_bar)).getText());
		WebView web = (WebView) general.findViewById(R.id.general_webview);
		assertEquals("http://weather.shop.example/static/tqmd/theme.html?id=1", shadowOf(web).getLastLoadedUrl());
		View loading = general.findViewById(R.id.ll_shopping_loading);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertTrue(shown(loading));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(shown(loading));
		general.findViewById(R.id.rl_tb_title_back).performClick();
		assertTrue(general.isFinishing());
	}

	/** 点美搭 tab，等到第一页模特出现 */
	private View openWeatherTab(HomeActivity home) {
		((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(1).performClick();
		View root = home.getSupportFragmentManager().findFragmentById(R.id.fragment_weather).getView();
		ListView list = (ListView) root.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter() != null && models(list) > 0);
		waitFor(100);
		return root;
	}

	/** 第 page 页的 Banner：ViewPager 把它排在 page 倍宽度处 */
	private static View banner(ViewPager pager, int page) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no banner " + page);
	}

	private static int models(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static TextView footer(ListView list) {
		return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static int bitmapWidth(Drawable d) {
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	/** 手指向上拖列表，直到露出底部 */
	private void scrollToEnd(ListView list) {
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			drag(list, -list.getHeight() / 2);
		}
	}

	/** 手指拖动 dy 后停住再抬起（不甩动） */
	private void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		send(view, t, t, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			send(view, t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f);
		}
		send(view, t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy);
		send(view, t, t + 1010, MotionEvent.ACTION_UP, x, y + dy);
		waitFor(100);
	}

	private long pagerDown;

	private void dragPager(ViewPager pager, int action, int dx) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			pagerDown = now;
		}
		float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 1; i <= 10; i++) {
				send(pager, pagerDown, now + i, action, x + dx * i / 10f, y);
			}
		} else {
			send(pager, pagerDown, now + 20, action, x + dx, y);
		}
		waitFor(50);
	}

	private static void send(View view, long down, long time, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}
}
