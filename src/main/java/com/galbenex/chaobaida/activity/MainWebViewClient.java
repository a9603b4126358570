/*
 * Covers the main web view while a page loads. Each page start swaps the activity's content for a
 * black placeholder layout. Each page finish posts a 2000 ms delayed MainDelayRunnable, which
 * queues MainContentRunnable on the UI thread to restore the activity's rootLayout.
 */
package com.galbenex.chaobaida.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galbenex.chaobaidaone.R;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.api.CordovaInterface;

class MainWebViewClient extends CordovaWebViewClient {
	final MainActivity activity;

	MainWebViewClient(MainActivity mainActivity, CordovaInterface cordova,
			CordovaWebView webView) {
		super(cordova, webView);
		activity = mainActivity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The placeholder is inflated with no parent on every page start, so each start shows a
		// fresh view.
		LinearLayout placeholder = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.black_screen_layout, null);
		activity.setContentView(placeholder);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		new Handler().postDelayed(new MainDelayRunnable(this), 2000L);
		super.onPageFinished(view, url);
	}
}
