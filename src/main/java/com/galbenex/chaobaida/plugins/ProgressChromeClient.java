package com.galbenex.chaobaida.plugins;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

	final BrowserDialogRunnable parent;

	ProgressChromeClient(BrowserDialogRunnable parent) {
		super();
		this.parent = parent;
	}

	/**
	 * Progress updates reach only the default WebChromeClient handling.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
