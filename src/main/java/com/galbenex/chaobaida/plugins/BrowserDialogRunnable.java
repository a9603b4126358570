/*
 * Builds and shows the child browser: a full-screen dialog from a layout whose WebView loads the
 * given URL, plus a toolbar holding a URL field and a close button. It stores the dialog, WebView
 * and URL field on the ChildBrowser so the listeners it creates can reach them through the browser
 * field. It creates views, so it must run on the UI thread.
 */
package com.galbenex.chaobaida.plugins;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaidaone.R;

import java.io.IOException;
import java.io.InputStream;

class BrowserDialogRunnable implements Runnable {

	final ChildBrowser browser;

	private final String url;

	BrowserDialogRunnable(ChildBrowser browser, String url) {
		this.browser = browser;
		this.url = url;
	}

	public void run() {
		// Let's create the main dialog
		browser.dialog = new Dialog(browser.cordova.getActivity(), R.style.Dialog_Fullscreen);
		browser.dialog.setContentView(R.layout.activity_childbrowser);
		// Starts an analytics page session each time the dialog is built.
		Analytics.onPageStart("TaoBao");

		RelativeLayout titleBack = (RelativeLayout) browser.dialog
				.findViewById(R.id.rl_tb_title_back);

		// The WebView comes from the layout rather than being created here.
		browser.webView = (WebView) browser.dialog.findViewById(R.id.wv_content);

		browser.dialog.setCancelable(true);
		// Any dismissal, by back key or by closeBrowser, reports a close event to the JS side
		// through DismissListener.
		browser.dialog.setOnDismissListener(new DismissListener(
				BrowserDialogRunnable.this));

		LinearLayout.LayoutParams toolbarParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);

		// Weight 1 lets the URL field take whatever width is left beside the close button.
		LinearLayout.LayoutParams locationBarParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		if (!browser.showLocationBar) {
			// With no location bar, the close button's params stretch to full width with weight 1.
			toolbarParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			buttonParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		}

		// Layout for main contents
		LinearLayout main = new LinearLayout(browser.cordova.getActivity());
		main.setLayoutParams(webViewParams);
		main.setOrientation(LinearLayout.VERTICAL);

		LinearLayout tb_inside = new LinearLayout(browser.cordova.getActivity());
		tb_inside.setBackgroundResource(R.drawable.head);
		// LayoutParams take pixels, so the toolbar is 64 px high whatever the screen density.
		tb_inside.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 64));
		tb_inside.setOrientation(LinearLayout.HORIZONTAL);
		tb_inside.setGravity(Gravity.CENTER_VERTICAL);// 居中

		titleBack.setOnClickListener(new BackClickListener(
				BrowserDialogRunnable.this));

		browser.urlInput = new EditText(browser.cordova.getActivity());
		browser.urlInput.setOnKeyListener(new EnterKeyListener(
				BrowserDialogRunnable.this));
		browser.urlInput.setId(3);
		browser.urlInput.setSingleLine(true);
		browser.urlInput.setText(this.url);
		browser.urlInput.setLayoutParams(locationBarParams);

		ImageButton close = new ImageButton(browser.cordova.getActivity());
		close.setOnClickListener(new CloseClickListener(
				BrowserDialogRunnable.this));
		close.setId(4);
		// A missing or unreadable icon is only logged; the close button then stays without an
		// image.
		try {
			close.setImageBitmap(loadAsset("www/static/src/images/icon_close.png"));
		} catch (IOException e) {
			Log.e("ChildBrowser", e.getMessage(), e);
		}

		close.setLayoutParams(buttonParams);
		tb_inside.addView(browser.urlInput);
		tb_inside.addView(close);

		browser.webView.getSettings().setJavaScriptEnabled(true);
		browser.webView.getSettings().setBuiltInZoomControls(false);
		browser.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		browser.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);

		browser.webView.getSettings().setDomStorageEnabled(true);

		// The client receives the context and the URL field along with it.
		browser.webView.setWebViewClient(browser.new ChildWebViewClient(
				browser.ctx, browser.urlInput));
		// 这里的this.url就是指打开子窗体时，父窗体传入的参数：url
		browser.webView.loadUrl(this.url);
		browser.webView.setId(5);
		// Initial scale 0 means the default scale, which together with wide viewport and overview
		// mode fits the page to the screen width.
		browser.webView.setInitialScale(0);
		browser.webView.getSettings().setLoadWithOverviewMode(true);
		browser.webView.getSettings().setUseWideViewPort(true);

		browser.webView.requestFocus();
		browser.webView.requestFocusFromTouch();
		browser.webView.getSettings().setUseWideViewPort(true);
		browser.webView.getSettings().setLoadWithOverviewMode(true);
		browser.webView.setWebChromeClient(new ProgressChromeClient(
				BrowserDialogRunnable.this));

		// Don't add the toolbar if its been disabled; it goes under the title bar
		if (browser.isHeaderVisible()) {
			((LinearLayout) titleBack.getParent()).addView(tb_inside, 1);
		}

		// The dialog is shown before optional parts are hidden; GONE also removes their space from
		// the layout.
		browser.dialog.show();
		// Hiding the title bar hides both the back area and the close button.
		if (!browser.showTitleBar) {
			titleBack.setVisibility(View.GONE);
			close.setVisibility(View.GONE);
		}

		// The URL field is only hidden, so it still holds the text and key listener that
		// navigation uses.
		if (!browser.showLocationBar) {
			browser.urlInput.setVisibility(View.GONE);
		}
	}

	private Bitmap loadAsset(String key) throws IOException {
		// The stream is closed in finally even if decoding fails; decodeStream returns null for
		// undecodable data, which leaves the button without an image.
		InputStream in = browser.cordova.getActivity().getAssets().open(key);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

}
