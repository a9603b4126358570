/*
 * Base for Robolectric UI tests: each test resets and starts ShopServer, then drives activities
 * from the splash page as a user would. waitFor mixes real sleeping with draining the main looper,
 * since replies arrive on background threads and post back to it; waitUntil repeats that until a
 * condition holds or 8 seconds pass.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.SplashActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** 每个测试都从服务器替身和启动页开始，像用户那样一步步点击 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void startServer() throws Exception {
		ShopServer.reset();
		ShopServer.start();
	}

	/** 启动页等 2 秒进入主页 */
	protected HomeActivity startHome() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(400);
		// idleFor moves the paused looper's clock ahead, so the splash delay passes without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return follow(splash, HomeActivity.class);
	}

	/** 跟随 from 启动的下一个页面 */
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test when a different activity was started; if none was started the intent is
		// null and this line throws.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 处理主线程消息，直到条件成立（网络请求在后台线程） */
	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 8000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			waitFor(20);
		}
	}

	/** 实际等待 millis 毫秒，其间处理主线程消息 */
	protected void waitFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The do-while drains the looper at least once even for zero millis, and the final idle
		// catches messages posted during the last sleep.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
