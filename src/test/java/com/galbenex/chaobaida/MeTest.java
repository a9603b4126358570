package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.CheckExpressActivity;
import com.galbenex.chaobaida.activity.CollectionActivity;
import com.galbenex.chaobaida.activity.FAQActivity;
import com.galbenex.chaobaida.activity.FeedbackActivity;
import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.MainActivity;
import com.galbenex.chaobaidaone.R;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J10 我的、J11 物流、J12 反馈、J13 FAQ、J15 我喜欢的 */
public class MeTest extends AppTestCase {

	private static final String U1 = "{\"_id\":\"u1\",\"pf\":\"qq\",\"username\":\"lily\",\"coins\":120,\"money\":5,"
			+ "\"data\":{\"nick\":\"莉莉\",\"uid\":\"qq_10001\",\"icon\":\"http://img.shop.example/avatar/u1.png\"}}";

	private HomeActivity home;
	private View me;

	/** 主页 → 我的 tab */
	private void openMe() {
		home = startHome();
		((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(3).performClick();
		waitFor(50);
		me = home.getSupportFragmentManager().findFragmentById(R.id.fragment_me).getView();
	}

	private String text(int id) {
		return ((TextView) me.findViewById(id)).getText().toString();
	}

	/** 登录按钮 → 登录页，页面的 LoginSuccessPlugin 成功后带结果回到我的 */
	private void logIn(String user) {
		me.findViewById(R.id.right_btn).performClick();
		Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
		MainActivity login = follow(home, MainActivity.class);
		appView(login).exec("LoginSuccessPlugin", "success", "[" + user + "]");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
		shadowOf(home).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	private static CordovaWebView appView(android.app.Activity act) {
		return (CordovaWebView) ((ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0))
				.getChildAt(0);
	}

	@Test
	public void meLogsInChecksInAndOpensItsScreens() {
		openMe();
		assertTrue(shown(me.findViewById(R.id.right_btn)));
		assertEquals("登录", text(R.id.right_btn));
		me.findViewById(R.id.bt_qiandao).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		logIn(U1);
		assertFalse(shown(me.findViewById(R.id.right_btn)));
		assertEquals("莉莉", text(R.id.tv_name));
		assertEquals("120", text(R.id.tv_coins_count));
		assertEquals("5", text(R.id.tv_hongbao_count));

		me.findViewById(R.id.bt_qiandao).performClick();
		waitUntil(() -> "130".equals(text(R.id.tv_coins_count)));
		assertEquals("恭喜你，签到成功！", ShadowToast.getTextOfLatestToast());
		me.findViewById(R.id.bt_qiandao).performClick();
		waitUntil(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("130", text(R.id.tv_coins_count));

		me.findViewById(R.id.rl_check_version).performClick();
		assertEquals("亲，已经是新版了喔", ShadowToast.getTextOfLatestToast());
		int[] entries = { R.id.rl_check_wuliu, R.id.rl_feedback, R.id.ll_faq, R.id.ll_like_collection };
		Class<?>[] screens = { CheckExpressActivity.class, FeedbackActivity.class, FAQActivity.class,
				CollectionActivity.class };
		for (int i = 0; i < entries.length; i++) {
			me.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
