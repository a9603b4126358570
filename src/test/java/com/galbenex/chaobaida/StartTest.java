/*
 * Robolectric tests for app start-up: the splash screen leading to home, the four home tabs,
 * double-back exit, the update offer, and the no-network dialog. Each splash is built with
 * Robolectric's activity controller, and main-looper time is advanced with idleFor so delayed
 * launches fire. getNextStartedActivity removes what it returns, so a following null proves only
 * one launch happened. ShopServer.setVersion makes the server report a newer version.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.SplashActivity;
import com.galbenex.chaobaidaone.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** 启动页、主页四个 tab */
public class StartTest extends AppTestCase {

	@Test
	public void splashGoesHomeOnceByWaitOrTap() {
		SplashActivity waited = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// waitFor lets the version check answer, then two seconds of looper time fire the delayed
		// launch.
		waitFor(400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(HomeActivity.class.getName(), shadowOf(waited).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(waited).getNextStartedActivity());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Tapping the root view launches home and finishes the splash without waiting.
		splash.findViewById(R.id.rl_splash_root).performClick();
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homeTabsSwitchFragments() {
		HomeActivity home = startHome();
		ViewGroup indicator = (ViewGroup) home.findViewById(R.id.indicator);
		String[] labels = { "逛街", "美搭", "特卖", "我的" };
		int[] ids = { R.id.fragment_shopping, R.id.fragment_weather, R.id.fragment_specialselling, R.id.fragment_me };
		for (int i = 0; i < 4; i++) {
			assertEquals(labels[i], ((TextView) indicator.getChildAt(i).findViewWithTag("text_tag_" + i)).getText());
		}
		// Clicks tabs 1, 2, 3 and then 0, so the check ends back on the first tab. After each
		// click only the matching fragment is visible and its label turns 0xFFFF6991.
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			indicator.getChildAt(tab).performClick();
			waitFor(50);
			for (int i = 0; i < 4; i++) {
				assertEquals(i == tab, !home.getSupportFragmentManager().findFragmentById(ids[i]).isHidden());
			}
			assertEquals(0xFFFF6991, ((TextView) indicator.getChildAt(tab).findViewWithTag("text_tag_" + tab)).getCurrentTextColor());
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		HomeActivity home = startHome();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first press only toasts and keeps the activity open.
		assertEquals("再按一次返回键退出潮百搭", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		SecurityManager old = System.getSecurityManager();
		// The second press calls System.exit(0). This security manager turns the exit into an
		// exception so the test JVM keeps running. The empty checkPermission allows every other
		// check, including the restore in the finally block.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// The activity is finishing even though exit threw, so it was finished before exit was
		// reached.
		assertTrue(home.isFinishing());
	}

	@Test
	public void newerVersionIgnoredIsNotOfferedAgain() {
		ShopServer.setVersion("2.0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle());
		assertEquals("先逛单品", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).getNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(splash).getNextStartedActivity());

		ShadowAlertDialog.reset();
		// This second splash gets no dialog, because the ignored version is remembered, and it
		// reaches home after the usual two-second wait.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(1000);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void upgradeDownloadsTheApkAndAsksToInstall() {
		ShopServer.setVersion("2.0");
		// With external storage removed, the upgrade button only toasts about the storage state
		// and goes home.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SplashActivity noCard = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("检查sd卡状态", ShadowToast.getTextOfLatestToast());
		assertEquals(HomeActivity.class.getName(), shadowOf(noCard).getNextStartedActivity().getComponent().getClassName());

		ShadowAlertDialog.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 10000 total, free and available blocks, so a free-space check on external
		// storage succeeds.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("马上升级", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The download ends with the splash finishing and an install intent using the APK MIME
		// type for app-2.0.apk, 8192 bytes long.
		waitUntil(splash::isFinishing);
		Intent install = shadowOf(splash).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("app-2.0.apk", apk.getName());
		assertEquals(8192, apk.length());
		// Three more seconds produce no second launch, so the download path replaces the delayed
		// launch to home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void offlineWaitsForAnAnswerAndIgnoreGoesHome() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).getNextStartedActivity());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(splash).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
		// Clearing dialogs first means the next latest dialog is the one shown after returning
		// from settings.
		ShadowAlertDialog.reset();
		shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("糟糕没有网络可用", shadowOf(dialog).getTitle());
		// Ignoring the warning toasts a reminder and goes home after 300 ms.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请检查网络连接，否则会影响你使用潮百搭喔", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
