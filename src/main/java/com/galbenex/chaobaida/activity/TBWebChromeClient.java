/*
 * Hides the loading view once the WebView reports progress 100. Lower values leave it visible, and
 * the superclass still receives every update.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galbenex.chaobaidaone.R;

class TBWebChromeClient extends WebChromeClient {

	TBWebChromeClient(TBActivity tbActivity) {
		this.activity = tbActivity;
	}

	final TBActivity activity;

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(newProgress == 100){
			activity.findViewById(R.id.loading).setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}

}
