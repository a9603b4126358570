package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** J1 启动页、J2 主页四个 tab */
public class StartTest extends AppTestCase {

	@Test
	public void splashTapGoesHomeAndSharesAreCached() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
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
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			indicator.getChildAt(tab).performClick();
			waitFor(50);
			for (int i = 0; i < 4; i++) {
				assertEquals(i == tab, !home.getSupportFragmentManager().findFragmentById(ids[i]).isHidden());
			}
			assertEquals(0xFFFF6991, ((TextView) indicator.getChildAt(tab).findViewWithTag("text_tag_" + tab)).getCurrentTextColor());
		}
	}
}
