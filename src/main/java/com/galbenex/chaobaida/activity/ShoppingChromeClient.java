/*
 * Plain WebChromeClient for the shopping screen that hides its loading layout once progress
 * reaches 100; other values leave it visible.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ShoppingChromeClient extends WebChromeClient {
	final ShoppingActiviy activity;

	ShoppingChromeClient(ShoppingActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.loadingLayout.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
