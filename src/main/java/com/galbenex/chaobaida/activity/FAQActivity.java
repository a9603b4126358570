/*
 * Opens the shop's FAQ web page in a Cordova DroidGap activity, sets FaqWebViewClient as the
 * page's WebViewClient and records page start and end with Analytics on resume and pause.
 */
package com.galbenex.chaobaida.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.analytics.agent.Analytics;

import org.apache.cordova.DroidGap;

public class FAQActivity extends DroidGap {
	LinearLayout contentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 关闭自动统计。
		Analytics.setDebugMode(false);
		super.loadUrl("http://www.shop.example/static/cbd/faq.html");
		// root is the layout DroidGap holds; it is kept in contentLayout.
		contentLayout = root;
		appView.setWebViewClient(new FaqWebViewClient(this, this, appView));
	}

	@Override
	protected void onResume() {
		Analytics.onPageStart("FAQ");
		Analytics.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Analytics.onPageEnd("FAQ");
		Analytics.onPause(this);
		super.onPause();
	}

}
