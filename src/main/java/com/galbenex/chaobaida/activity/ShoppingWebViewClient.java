/*
 * Keeps every link the shopping page follows inside the same WebView by loading it there and
 * reporting the load as handled.
 */
package com.galbenex.chaobaida.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShoppingWebViewClient extends WebViewClient {

	ShoppingWebViewClient(ShoppingActiviy activity) {

		this.activity = activity;

	}

	final ShoppingActiviy activity;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		 view.loadUrl(url);
	        return true;
	}

}
