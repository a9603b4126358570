/*
 * Opens a shop item page in an in-app web view. onCreate binds the views, builds a jump URL from
 * the intent's target URL and item id, and loads it when a network is available. Without a network
 * it shows a toast and leaves the page blank. The back bar is the only view given a click listener
 * and closes the screen; resume and pause report page analytics.
 */
package com.galbenex.chaobaida.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaidaone.R;

import java.net.URLEncoder;

public class ShoppingActiviy extends Activity implements View.OnClickListener {
	private RelativeLayout backButtonLayout;
	private WebView webView;
	private String url = "";
	LinearLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Analytics.setDebugMode(false);
		setContentView(R.layout.activity_childbrowser);
		bindViews();
		loadShoppingPage();
	}

	public void bindViews() {
		backButtonLayout = (RelativeLayout) findViewById(R.id.rl_tb_title_back);
		webView = (WebView) this.findViewById(R.id.wv_content);
		loadingLayout = (LinearLayout) this
				.findViewById(R.id.ll_shopping_loading);
		
		backButtonLayout.setOnClickListener(this);
	}

	public void loadShoppingPage() {
		Intent it = this.getIntent();
		// url is the target page passed under the extra key read here; iid is appended to the jump
		// URL as given, without encoding.
		url = it.getStringExtra("TAOBAO");
		String iid = it.getStringExtra("iid");
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			try {
				url = "http://www.shop.example/qz/statics/jump?url="
						+ URLEncoder.encode(url)
						+ "&iid=" + iid + "&channel=cbdapp&from=cbdapp&code=20140923";
				Log.e("ansion", "url------------" + url);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setBuiltInZoomControls(false);
				webView.getSettings().setDomStorageEnabled(true);
				webView.loadUrl(url);
				webView.setWebChromeClient(new ShoppingChromeClient(this));
				webView.setWebViewClient(new ShoppingWebViewClient(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back bar has this listener, so any click ends the screen.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.onPageStart("\u901b\u8857\u5355\u54c1");
		Analytics.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.onPageEnd("\u901b\u8857\u5355\u54c1");
		Analytics.onPause(this);
	}
}
