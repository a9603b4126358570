/*
 * Hosts a CordovaWebView that loads the URL from the intent's baseurl extra and shows the title
 * extra in the title bar. The activity implements CordovaInterface itself: getActivity returns
 * this and getThreadPool hands out one cached thread pool. The activity-result methods do nothing
 * and onMessage returns null. onDestroy lets the web view tear itself down before the activity
 * goes, and Analytics page tracking uses the intent title as the page name.
 */
package com.galbenex.chaobaida.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaidaone.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GeneralActivity extends Activity implements CordovaInterface {
	private CordovaWebView webView;
	private TextView titleView;
	LinearLayout loadingLayout;
	private String title;
	private String baseUrl;
	// 为程序提供一个上下文
	public static Context appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 关闭自动统计。
		Analytics.setDebugMode(false);
		appContext = getApplicationContext();
		setContentView(R.layout.activity_general);
		org.apache.cordova.Config.init(this);
		// 获取从上一活动发送过来的URL
		baseUrl = getIntent().getStringExtra("baseurl");
		// Appending "" turns a missing extra into the text null in the log.
		Log.i("dev", baseUrl + "");
		title = getIntent().getStringExtra("title");
		webView = (CordovaWebView) findViewById(R.id.general_webview);
		titleView = (TextView) findViewById(R.id.title_bar);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_shopping_loading);
		// 返回按钮
		findViewById(R.id.rl_tb_title_back).setOnClickListener(
				new FinishClickListener(this));

		titleView.setText(title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 使用软件绘制层
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// getActivity returns this, so cordovaInterface is this activity.
		CordovaInterface cordovaInterface = (CordovaInterface) getActivity();
		webView.setWebChromeClient(new GeneralChromeClient(this,cordovaInterface, webView));

		webView.loadUrl(baseUrl);
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.onPageStart(title);
		Analytics.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.onPageEnd(title);
		Analytics.onPause(this);
	}

	@Override
	public void startActivityForResult(CordovaPlugin plugin, Intent intent,
			int requestCode) {

	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Object onMessage(String id, Object data) {
		// Returns null for every id, so no message is handled here.
		return null;
	}

	/**
	 * A cached pool creates threads on demand for plugin work and reuses idle ones; the same pool
	 * is returned on every call.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	protected void onDestroy() {
		// webView is null only if onCreate did not get as far as findViewById.
		if (webView != null) {
			webView.handleDestroy();
		}
		super.onDestroy();
		Log.i("dev", "finish---general");
	}
}
