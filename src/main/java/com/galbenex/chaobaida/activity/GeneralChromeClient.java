/*
 * Hides the general activity's loading layout once the web view reports 100 percent progress.
 * Lower values leave it showing, and every call is still passed on to the Cordova base client.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;
import android.webkit.WebView;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CordovaInterface;

class GeneralChromeClient extends CordovaChromeClient {
	final GeneralActivity activity;

	GeneralChromeClient(GeneralActivity activity,
			CordovaInterface cordova, CordovaWebView webView) {
		super(cordova, webView);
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
