/*
 * Covers the Me tab and the screens it opens: login and daily check-in, version update, offline
 * messages, express lookup, feedback, the FAQ page and the liked-items collection. openMe and tab
 * fill the shared home and me fields. logIn pulls a user from the shop server with HttpUtil,
 * pushes it through LoginSuccessPlugin and then hands the login result back to home. Activities
 * are found with next, which drops queued HomeActivity intents, and are built by open from the
 * intent that was started. Likes are checked on both sides: in the local SQLite database through
 * localLikes and on the server through getCltsItem.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.*;
import com.galbenex.chaobaida.model.FlashSale;
import com.galbenex.chaobaida.net.HttpUtil;
import com.galbenex.chaobaidaone.R;

import java.io.File;
import java.time.Duration;

import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** 我的、物流、反馈、FAQ、我喜欢的 */
public class MeTest extends AppTestCase {

	private HomeActivity home;
	private View me;

	@Test
	public void meLogsInAndChecksInOncePerDay() throws JSONException {
		openMe();
		assertTrue(shown(me.findViewById(R.id.right_btn)));
		// Logged out, both check-in and the collection entry send the user to the login page.
		for (int id : new int[] { R.id.bt_qiandao, R.id.ll_like_collection }) {
			click(me, id);
			assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		}
		logIn("u1");
		assertFalse(shown(me.findViewById(R.id.right_btn)));
		// The name, coins and money come from the u1 record: 莉莉, 120 and 5.
		assertEquals("莉莉 120 5", text(me, R.id.tv_name) + " " + text(me, R.id.tv_coins_count) + " "
				+ text(me, R.id.tv_hongbao_count));
		click(me, R.id.bt_qiandao);
		// Checking in once adds 10 coins, 120 + 10 = 130.
		waitUntil(() -> "130".equals(text(me, R.id.tv_coins_count)));
		assertEquals("恭喜你，签到成功！", toast());
		click(me, R.id.bt_qiandao);
		waitUntil(() -> "今天已经签到过了，明天再来吧".equals(toast()));
		// A second check-in on the same day is refused and the coins stay at 130.
		assertEquals("130", text(me, R.id.tv_coins_count));
		click(me, R.id.rl_check_version);
		assertEquals("亲，已经是新版了喔", toast());
		// 再次打开应用：已登录的用户取自 /mobileapp/getUserInfo
		MyApplication app = (MyApplication) home.getApplication();
		Object before = app.getCurrentUser();
		openMe();
		// Reopening replaces the current user object; != compares references, so the wait ends
		// once a new object is set.
		waitUntil(() -> app.getCurrentUser() != before);
		assertFalse(shown(me.findViewById(R.id.right_btn)));
		// The 130 coins come back from the server, so the check-in was saved there.
		assertEquals("莉莉 130", text(me, R.id.tv_name) + " " + text(me, R.id.tv_coins_count));
	}

	@Test
	public void newerVersionDownloadsFromMe() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers storage stats for external storage before the update download starts.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		// Makes the server report version 2.0, newer than the app, so the splash screen offers an
		// update dialog.
		ShopServer.setVersion("2.0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		home = follow(splash, HomeActivity.class);
		me = tab(3);
		// Declining nothing from the splash dialog still leaves the new-version marker on the Me
		// tab.
		assertTrue(shown(me.findViewById(R.id.iv_version_new)));
		click(me, R.id.rl_check_version);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One-element array so the lambda can store the intent it finds; a local variable captured
		// by a lambda must be effectively final.
		Intent[] install = new Intent[1];
		waitUntil(() -> (install[0] = next()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The download lands as app-2.0.apk with 8192 bytes.
		assertEquals("app-2.0.apk " + 8192, apk.getName() + " " + apk.length());
	}

	@Test
	public void offlineScreensSaySo() {
		openMe();
		// A null active network makes the app treat the device as offline.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(me, R.id.right_btn);
		assertEquals("亲,网络不可用,请检查网络", toast());
		click(me, R.id.bt_qiandao);
		assertEquals("没用网络连接", toast());
		// The offline check-in starts no activity, so next finds nothing.
		assertEquals(null, next());
		click(me, R.id.rl_check_wuliu);
		// The express screen still opens offline; only the query fails.
		CheckExpressActivity express = open(CheckExpressActivity.class);
		((EditText) express.findViewById(R.id.et_express_number)).setText("13800138000");
		express.findViewById(R.id.rl_express_check).performClick();
		assertEquals("网络连接异常，请检查网络", toast());
	}

	@Test
	public void expressRefusesBadNumbersAndShowsTheAnswer() {
		openMe();
		click(me, R.id.rl_check_wuliu);
		CheckExpressActivity express = open(CheckExpressActivity.class);
		EditText number = (EditText) express.findViewById(R.id.et_express_number);
		// An empty number and a 10-digit number are each refused with their own message before any
		// request is made.
		String[][] tries = { { "", "请输入要查询物流信息的手机号码" }, { "1380013800", "手机号码格式不对喔" } };
		for (String[] t : tries) {
			number.setText(t[0]);
			express.findViewById(R.id.rl_express_check).performClick();
			assertEquals(t[1], toast());
		}
		number.setText("13800138000");
		express.findViewById(R.id.rl_express_check).performClick();
		waitUntil(() -> text(express, R.id.tv_express_content).length() > 0);
		assertTrue(text(express, R.id.tv_express_content).contains("SF1000200030"));
		// The number field is cleared after a successful lookup.
		assertEquals("", number.getText().toString());
		express.findViewById(R.id.rl_express_back).performClick();
		assertTrue(express.isFinishing());
	}

	@Test
	public void feedbackChecksFieldsInOrderThenSends() {
		openMe();
		click(me, R.id.rl_feedback);
		FeedbackActivity feedback = open(FeedbackActivity.class);
		EditText content = (EditText) feedback.findViewById(R.id.et_content);
		EditText phone = (EditText) feedback.findViewById(R.id.et_number);
		EditText mail = (EditText) feedback.findViewById(R.id.et_qq_number);
		View send = feedback.findViewById(R.id.rl_feedback_send);
		send.performClick();
		assertEquals("请填写反馈内容", toast());
		// fields[i] is the field typed at step i; each step fixes one check so the next check
		// fails, in the order content, missing phone, bad phone, missing mail, bad mail.
		EditText[] fields = { content, phone, phone, mail, mail };
		String[][] steps = { { "希望多些大码", "请填写手机号码，方便潮小编联系通知你哦" }, { "1380013800", "手机号码格式不对喔" },
				{ "13800138000", "请填写邮箱，方便小编联系你" }, { "lily@", "邮箱的格式不对喔" } };
		for (int i = 0; i < steps.length; i++) {
			type(feedback, fields[i], steps[i][0]);
			send.performClick();
			assertEquals(steps[i][1], toast());
		}
		// 焦点所在框的提示清空，离开时恢复
		assertEquals("|请写下你的意见或建议", mail.getHint() + "|" + content.getHint());
		type(feedback, mail, "lily@mail.example");
		send.performClick();
		waitUntil(() -> "发送成功,谢谢你的建议".equals(toast()));
		// A successful send clears all three fields.
		assertEquals("", content.getText().toString() + phone.getText() + mail.getText());
		assertEquals("亲，发送成功,谢谢你的建议。", content.getHint().toString());
		// The phone number view is looked up from the root view, and clicking it starts a call
		// intent.
		click(send.getRootView(), R.id.tv_phone_num);
		Intent call = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13800000000", call.getAction() + " " + call.getDataString());
	}

	@Test
	public void faqShowsBlackUntilTwoSecondsAfterThePageFinishes() {
		openMe();
		click(me, R.id.ll_faq);
		FAQActivity faq = open(FAQActivity.class);
		CordovaWebView web = appView(faq);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://www.shop.example/static/cbd/faq.html", url);
		ViewGroup content = (ViewGroup) faq.findViewById(android.R.id.content);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		// 0xFF000000 is opaque black, the background while the page is loading.
		assertEquals(0xFF000000, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
		client.onPageFinished(web, url);
		// Still covered 1900 ms after finishing; after 200 ms more, 2100 ms in all, the web view's
		// parent is back as the content root.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(content.getChildAt(0) == web.getParent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(content.getChildAt(0) == web.getParent());
	}

	@Test
	public void collectionListsRemovesAfterAskingAndOpensItems() throws JSONException {
		openMe();
		logIn("u1");
		// 特卖明日预告里赞 s7：服务器与本地各记一条
		View sale = tab(2);
		// The sale tab loads asynchronously, so the notice view is waited for before it is
		// clicked.
		waitUntil(() -> sale.findViewById(R.id.tv_tomorrow_notice) != null);
		sale.findViewById(R.id.tv_tomorrow_notice).performClick();
		waitUntil(() -> sale.findViewById(R.id.lv_specialselling_tomorrow_list) != null
				&& ((ListView) sale.findViewById(R.id.lv_specialselling_tomorrow_list)).getChildCount() > 0);
		((ListView) sale.findViewById(R.id.lv_specialselling_tomorrow_list)).getChildAt(0)
				.findViewById(R.id.ll_specialsell_like).performClick();
		// A like is recorded twice, as one local row for s7 and as an entry in the server's list
		// for u1.
		waitUntil(() -> localLikes().equals("1")
				&& HttpUtil.get("http://www.shop.example/mobileapp/getCltsItem?_id=u1").contains("s7"));
		me = tab(3);
		CollectionActivity act = openCollection();
		View root = act.getWindow().getDecorView();
		ListView list = (ListView) act.findViewById(R.id.lv_collection);
		// Three rows: the two items u1 already had plus the new s7.
		waitUntil(() -> list.getChildCount() == 3);
		assertEquals("你喜欢了3款宝贝", text(root, R.id.tv_collect_item_count));
		assertEquals("针织开衫特卖 8", text(list.getChildAt(1), R.id.tv_collection_item_title));
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(act).getNextStartedActivity();
		// Clicking row 0 opens the sale page with the FlashSale object s1.
		assertEquals(SpecialSellingActivity.class.getName() + " s1",
				open.getComponent().getClassName() + " " + ((FlashSale) open.getSerializableExtra("item")).getId());
		// Cancel keeps the row, with 3 left; confirm removes it, with 2 left. The later checks
		// show row 2 was s7.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			list.getChildAt(2).findViewById(R.id.ll_collection_like).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? 3 : 2, list.getCount());
		}
		waitUntil(() -> "移除成功".equals(toast()));
		assertEquals("你喜欢了2款宝贝", text(root, R.id.tv_collect_item_count));
		// Removal also deletes the local row for s7 and the server entry.
		assertEquals("0", localLikes());
		assertFalse(HttpUtil.get("http://www.shop.example/mobileapp/getCltsItem?_id=u1").contains("s7"));
		click(root, R.id.rl_collect_back);
		assertTrue(act.isFinishing());
	}

	@Test
	public void emptyCollectionShowsTips() throws JSONException {
		openMe();
		logIn("u2");
		CollectionActivity act = openCollection();
		// u2 has no liked items, so the tips view shows and the loading view is hidden.
		assertEquals("你喜欢了0款宝贝", text(act, R.id.tv_collect_item_count));
		assertTrue(shown(act.findViewById(R.id.ll_collect_tips)));
		assertFalse(shown(act.findViewById(R.id.ll_collection_loading)));
	}

	private void openMe() {
		home = startHome();
		me = tab(3);
	}

	private View tab(int i) {
		((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(i).performClick();
		waitFor(50);
		// Index 2 is the special-sale tab; every other index is mapped to the Me fragment.
		int id = i == 2 ? R.id.fragment_specialselling : R.id.fragment_me;
		return home.getSupportFragmentManager().findFragmentById(id).getView();
	}

	/** 登录按钮 → 登录页，页面以服务器上的该用户调 LoginSuccessPlugin，带结果回到我的 */
	private void logIn(String id) throws JSONException {
		// The user JSON handed to the plugin is the data field of the server's getUserInfo answer.
		String user = new JSONObject(HttpUtil.get("http://www.shop.example/mobileapp/getUserInfo?_id=" + id))
				.getString("data");
		click(me, R.id.right_btn);
		Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
		MainActivity login = open(MainActivity.class);
		appView(login).exec("LoginSuccessPlugin", "success", "[" + user + "]");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
		// Forwards the login page's result code and intent to home through the original request.
		shadowOf(home).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	private CollectionActivity openCollection() {
		click(me, R.id.ll_like_collection);
		CollectionActivity act = open(CollectionActivity.class);
		waitUntil(() -> text(act, R.id.tv_collect_item_count).length() > 0);
		return act;
	}

	/** 用户点进输入框输入 */
	private static void type(Activity act, EditText field, String text) {
		field.requestFocus();
		shadowOf(act).setCurrentFocus(field);
		field.setText(text);
	}

	/** 下一个启动的页面（略过启动页多跳的主页） */
	private Intent next() {
		// Starts for other screens can be queued behind starts of HomeActivity, so those are
		// skipped.
		Intent intent;
		do {
			intent = shadowOf(home).getNextStartedActivity();
		} while (intent != null && intent.getComponent() != null
				&& HomeActivity.class.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	private <T extends Activity> T open(Class<T> type) {
		Intent intent = next();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Builds the activity from the started intent so it sees the same extras.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static CordovaWebView appView(Activity act) {
		return (CordovaWebView) ((ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0))
				.getChildAt(0);
	}

	private static String text(Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 本地记下的 s7 赞 */
	private String localLikes() {
		// Flag 1 is SQLiteDatabase.OPEN_READONLY; the database is the app's own chaotemai.db.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("chaotemai.db").getPath(), null, 1);
		try {
			// Returns the count as text, so a single like reads as "1".
			return DatabaseUtils.stringForQuery(db, "SELECT count(*) FROM chaotemai WHERE url_id = 's7'", null);
		} finally {
			// Closed in finally so every call releases the database even if the query throws.
			db.close();
		}
	}
}
