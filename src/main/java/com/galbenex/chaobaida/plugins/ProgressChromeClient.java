package com.galbenex.chaobaida.plugins;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galbenex.chaobaidaone.R;

class ProgressChromeClient extends WebChromeClient {

	final BrowserDialogRunnable parent;

	ProgressChromeClient(BrowserDialogRunnable parent) {
		super();
		this.parent = parent;
	}

	/**
	 * The dialog shares ShoppingActiviy's layout, so its loading view hides at 100 percent too.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			parent.browser.dialog.findViewById(R.id.ll_shopping_loading).setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
