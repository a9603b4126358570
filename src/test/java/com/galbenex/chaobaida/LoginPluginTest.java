/*
 * Exercises the login and register web pages and the Cordova plugins they call, by starting the
 * home activity, opening the Me tab and following the activities it launches. openLogin fills the
 * shared home, me and request fields that the later assertions and receiveResult calls rely on, so
 * a login test must call it first. Broadcasts carry a social user into the page as a javascript:
 * URL whose argument is a JSON string, which the tests decode in two steps. The page's reply
 * arrives through page.exec, whose CallbackContext holds the answer message. The last two tests
 * reach the plugins from the FAQ page instead.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.FAQActivity;
import com.galbenex.chaobaida.activity.FeedbackActivity;
import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.MainActivity;
import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.activity.RegisterActivity;
import com.galbenex.chaobaida.model.UserInfo;
import com.galbenex.chaobaidaone.R;

import java.time.Duration;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CallbackContext;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 登录与注册、Cordova 插件 */
public class LoginPluginTest extends AppTestCase {

	/**
	 * Server-shaped user JSON: the top level holds id, platform and counts; the nested data object
	 * holds nick, uid and icon.
	 */
	private static final String U1 = "{\"_id\":\"u1\",\"pf\":\"qq\",\"username\":\"lily\",\"coins\":120,\"money\":5,"
			+ "\"data\":{\"nick\":\"莉莉\",\"uid\":\"qq_10001\",\"icon\":\"http://img.shop.example/avatar/u1.png\"}}";

	private HomeActivity home;
	private View me;
	/**
	 * The intent home started for a result; tests hand it back with receiveResult to deliver the
	 * login page's result to home.
	 */
	private Intent request;

	/** 主页 → 我的 tab → 标题栏的登录按钮 */
	private MainActivity openLogin() {
		// Child 3 of the indicator is the Me tab.
		home = startHome();
		((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(3).performClick();
		waitFor(50);
		me = home.getSupportFragmentManager().findFragmentById(R.id.fragment_me).getView();
		me.findViewById(R.id.right_btn).performClick();
		// peek leaves the intent queued, unlike getNextStartedActivity, and its request intent is
		// kept for receiveResult.
		request = shadowOf(home).peekNextStartedActivityForResult().intent;
		return follow(home, MainActivity.class);
	}

	private static CordovaWebView appView(Activity act) {
		// The CordovaWebView is the first child of the first child of the content frame; a
		// different layout would fail the cast.
		return (CordovaWebView) ((ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0))
				.getChildAt(0);
	}

	private static String lastUrl(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	private static UserInfo socialUser() {
		UserInfo user = new UserInfo();
		user.setPlatform("qq");
		// The apostrophe checks that quoting survives the trip into the javascript: URL and back
		// out through the JSON decoding.
		user.setNick("莉莉's");
		user.setUid("qq_10001");
		user.setIcon("http://img.shop.example/avatar/u1.png");
		return user;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String meName() {
		return ((TextView) me.findViewById(R.id.tv_name)).getText().toString();
	}

	private MyApplication app() {
		return (MyApplication) home.getApplication();
	}

	@Test
	public void loginPassesTheSocialUserAndStoresThePagesUser() throws Exception {
		MainActivity login = openLogin();
		CordovaWebView page = appView(login);
		assertEquals("http://www.shop.example/static/cbd/login.html", lastUrl(page));
		ViewGroup content = (ViewGroup) login.findViewById(android.R.id.content);
		View root = content.getChildAt(0);
		// Page start replaces the content root with another view.
		shadowOf(page).getWebViewClient().onPageStarted(page, lastUrl(page), null);
		assertNotSame(root, content.getChildAt(0));
		shadowOf(page).getWebViewClient().onPageFinished(page, lastUrl(page));
		// Still covered 1900 ms after the page finished, but restored by 2000 ms, so the cover
		// lasts about two seconds after finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNotSame(root, content.getChildAt(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertSame(root, content.getChildAt(0));

		// 别的应用发来的用户不交给页面
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other.app";
		shadowOf(home.getPackageManager()).installPackage(other);
		home.createPackageContext("com.other.app", 0)
				.sendBroadcast(new Intent("com.galbenex.MainActivity").putExtra("user", socialUser()));
		idle();
		// The broadcast from another package leaves the page on its login URL.
		assertEquals("http://www.shop.example/static/cbd/login.html", lastUrl(page));

		home.sendBroadcast(new Intent("com.galbenex.MainActivity").putExtra("user", socialUser()));
		idle();
		String js = lastUrl(page);
		assertTrue(js, js.startsWith("javascript:login(") && js.endsWith(")"));
		// 17 is the length of javascript:login( (11 + 6 characters). The argument is a JSON string
		// literal whose content is itself JSON, so it is read with nextValue first and parsed
		// again below.
		String arg = (String) new JSONTokener(js.substring(17, js.length() - 1)).nextValue();
		JSONObject social = new JSONObject(arg);
		assertEquals("qq", social.getString("pf"));
		// The social details are nested under a key named after the platform, here qq.
		assertEquals("莉莉's", social.getJSONObject("qq").getString("nick"));
		assertEquals("qq_10001", social.getJSONObject("qq").getString("uid"));
		assertEquals("http://img.shop.example/avatar/u1.png", social.getJSONObject("qq").getString("icon"));

		// The plugin takes a JSON array whose first element is the user object.
		page.exec("LoginSuccessPlugin", "success", "[" + U1 + "]");
		idle();
		assertEquals("u1", app().getCurrentUser().getId());
		assertEquals("u1", home.getSharedPreferences("config", Context.MODE_PRIVATE).getString("uid", null));
		assertTrue(login.isFinishing());
		// Result code 1 is what the login page sets on success and what home later receives.
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		shadowOf(home).receiveResult(request, 1, null);
		// The name shown is the nick from the user's data object, not the top-level username.
		assertEquals("莉莉", meName());
		assertFalse(shown(me.findViewById(R.id.right_btn)));
	}

	/** 注册页 2 秒后拿到用户；缺键的用户 JSON 不换掉原来的用户，页面留着 */
	@Test
	public void registerGetsTheUserAndOnlyAWholeUserClosesIt() throws Exception {
		MainActivity login = openLogin();
		// The ContainerActivity broadcast sends the user to registration: the login page closes
		// and the register page opens with the user as an extra.
		home.sendBroadcast(new Intent("com.galbenex.ContainerActivity").putExtra("user", socialUser()));
		idle();
		assertTrue(login.isFinishing());
		// Kept so home can later receive the login page's result through the original request.
		int loginResult = shadowOf(login).getResultCode();
		RegisterActivity register = follow(login, RegisterActivity.class);
		assertEquals("qq_10001", ((UserInfo) register.getIntent().getSerializableExtra("user")).getUid());
		CordovaWebView page = appView(register);
		assertEquals("http://www.shop.example/static/cbd/register.html", lastUrl(page));
		// The page gets the social user a little after loading, so the test waits for the register
		// call instead of checking at once.
		waitUntil(() -> lastUrl(page).startsWith("javascript:register("));
		String js = lastUrl(page);
		// 20 is the length of javascript:register( (11 + 9 characters).
		JSONObject social = new JSONObject((String) new JSONTokener(js.substring(20, js.length() - 1)).nextValue());
		assertEquals("莉莉's", social.getJSONObject("qq").getString("nick"));

		// Cuts U1 just before its data key and closes the object, which leaves the id and counts
		// with no nick, uid or icon.
		String noData = U1.substring(0, U1.indexOf(",\"data\"")) + "}";
		CallbackContext answer = page.exec("LoginSuccessPlugin", "success", "[" + noData + "]");
		idle();
		// A user without the data object is refused with this message; nothing is stored and the
		// page stays open.
		assertEquals("\"Invalid action\"", answer.getMessage());
		assertNull(app().getCurrentUser());
		assertNull(home.getSharedPreferences("config", Context.MODE_PRIVATE).getString("uid", null));
		assertFalse(register.isFinishing());

		// replace changes every u1, both the id and the avatar path, giving a complete second
		// user.
		page.exec("LoginSuccessPlugin", "success", "[" + U1.replace("u1", "u2") + "]");
		idle();
		assertEquals("u2", app().getCurrentUser().getId());
		assertTrue(register.isFinishing());
		assertEquals(1, shadowOf(register).getResultCode());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// Home receives the result through the request made from the Me tab, with the code the
		// login page set.
		shadowOf(home).receiveResult(request, loginResult, null);
		// The nick stays 莉莉 because the replacement left the data object's nick unchanged.
		assertEquals("莉莉", meName());
	}

	/** 我的 → 常见问题页，页面脚本调用各插件 */
	@Test
	public void pluginsAnswerThePage() {
		home = startHome();
		((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(3).performClick();
		waitFor(50);
		home.getSupportFragmentManager().findFragmentById(R.id.fragment_me).getView().findViewById(R.id.ll_faq)
				.performClick();
		FAQActivity faq = follow(home, FAQActivity.class);
		CordovaWebView page = appView(faq);

		String[][] toasts = { { "ToastPlugin", "toast" }, { "DataPlugin", "share" },
				{ "SpecialSellingInfoPlugin", "send" } };
		// i % 2 gives durations 0, 1, 0, which are Toast.LENGTH_SHORT and LENGTH_LONG.
		for (int i = 0; i < toasts.length; i++) {
			CallbackContext answer = page.exec(toasts[i][0], toasts[i][1], "[\"消息" + i + "\"," + (i % 2) + "]");
			idle();
			assertEquals("消息" + i, ShadowToast.getTextOfLatestToast());
			assertEquals(i % 2, ShadowToast.getLatestToast().getDuration());
			// Each of these plugins shows the toast and still answers with this message.
			assertEquals("\"Invalid action\"", answer.getMessage());
		}
		page.exec("FeedbackPlugin", "go", "[]");
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
		CallbackContext other = page.exec("OtherLoginPlugin", "login", "[]");
		// This plugin reports no success for the login action.
		assertFalse(other.isSuccess());

		// 看不懂的参数被拒绝，不弹提示
		int toastCount = ShadowToast.shownToastCount();
		// The three bad calls are a missing duration, a non-numeric duration and a malformed
		// array; each is refused with JSON error.
		assertEquals("\"JSON error\"", page.exec("ToastPlugin", "toast", "[\"hi\"]").getMessage());
		assertEquals("\"JSON error\"", page.exec("DataPlugin", "share", "[\"hi\",\"long\"]").getMessage());
		assertEquals("\"JSON error\"", page.exec("SpecialSellingInfoPlugin", "send", "{\"hi\"").getMessage());
		idle();
		// Refused calls show no toast, so the shown-toast count does not change.
		assertEquals(toastCount, ShadowToast.shownToastCount());
	}

	/** 子窗口浏览器：地址栏回车跳转；关闭按钮、返回区、返回键都关闭并告诉页面 */
	@Test
	public void childBrowserOpensNavigatesAndReportsClose() {
		home = startHome();
		((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(3).performClick();
		waitFor(50);
		home.getSupportFragmentManager().findFragmentById(R.id.fragment_me).getView().findViewById(R.id.ll_faq)
				.performClick();
		CordovaWebView page = appView(follow(home, FAQActivity.class));
		String url = "http://www.shop.example/static/cbd/app.html";
		// Three rounds, one for each way to close: way 0 the close button, way 1 the back area of
		// the title bar, way 2 the back key.
		for (int way = 0; way < 3; way++) {
			CallbackContext answer = page.exec("ChildBrowser", "showWebPage",
					"[\"" + url + "\",{\"showLocationBar\":true}]");
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// The dialog's web view, address field and close button are looked up by the fixed ids
			// 5, 3 and 4.
			WebView browser = (WebView) dialog.findViewById(5);
			EditText address = (EditText) dialog.findViewById(3);
			assertEquals(url, lastUrl(browser));
			assertEquals(url, address.getText().toString());
			assertTrue(shown(address) && shown(dialog.findViewById(4)));
			address.setText("http://www.shop.example/static/cbd/faq.html");
			// Enter in the address field loads whatever text it holds.
			address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			assertEquals("http://www.shop.example/static/cbd/faq.html", lastUrl(browser));
			// No message is sent to the page while the browser is open.
			assertNull(answer.getMessage());
			if (way == 0) {
				dialog.findViewById(4).performClick();
			} else if (way == 1) {
				dialog.findViewById(R.id.rl_tb_title_back).performClick();
			} else {
				dialog.onBackPressed();
			}
			idle();
			assertFalse(dialog.isShowing());
			assertTrue(answer.isSuccess());
			// Every way of closing sends the same close event to the page and marks the callback
			// as a success.
			assertEquals("{\"type\":\"close\"}", answer.getMessage());
		}
	}
}
