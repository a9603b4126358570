/*
 * Cordova plugin that opens a web page in a dialog and closes it on request. execute keeps the
 * callback and header flags from showWebPage, then posts a BrowserDialogRunnable to the UI thread
 * with the url. dialog, webView and urlInput are package fields read here by navigate and
 * closeBrowser. sendUpdate reports events through the kept callback, keeping it for more reports
 * or dropping it after the last.
 */
package com.galbenex.chaobaida.plugins;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子窗口浏览器插件。"showWebPage": 在全屏对话框中打开 args[0]，args[1] 为可选的
 * {showLocationBar, showTitleBar}；"close": 关闭对话框。关闭时经 showWebPage 的回调把
 * {type: CLOSE_EVENT} 告诉页面。
 * @see BrowserDialogRunnable
 */
public class ChildBrowser extends CordovaPlugin {

	public static final String CLOSE_EVENT = "close";

	Dialog dialog;

	WebView webView;

	EditText urlInput;

	boolean showLocationBar;

	boolean showTitleBar;

	CordovaInterface ctx;

	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if ("showWebPage".equals(action)) {
			this.callbackContext = callbackContext;
			JSONObject options = args.optJSONObject(1);
			// Without an options object the location bar is hidden and the title bar shown, and
			// missing keys give the same defaults; for example {showLocationBar: true} shows both.
			showLocationBar = options != null && options.optBoolean("showLocationBar");
			showTitleBar = options == null || options.optBoolean("showTitleBar", true);
			ctx = cordova;
			cordova.getActivity().runOnUiThread(
					new BrowserDialogRunnable(this, args.getString(0)));
			return true;
		}
		if ("close".equals(action)) {
			closeBrowser();
			return true;
		}
		// Returning false tells Cordova the action is not handled.
		return false;
	}

	/**
	 * The header shows when either bar is wanted and hides only when both flags are false.
	 */
	boolean isHeaderVisible() {
		return showTitleBar || showLocationBar;
	}

	void navigate(String url) {
		webView.loadUrl(url);
	}

	/**
	 * Dialog.dismiss 可在任何线程调用；DismissListener 随后发出关闭事件。
	 */
	void closeBrowser() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	void sendUpdate(JSONObject obj, boolean keepCallback) {
		if (callbackContext != null) {
			callbackContext.success(obj);
			if (!keepCallback) {
				callbackContext = null;
			}
		}
	}

	/**
	 * 地址栏随页面跳转显示当前地址。
	 */
	class ChildWebViewClient extends WebViewClient {

		private final EditText edittext;

		ChildWebViewClient(CordovaInterface ctx, EditText edittext) {
			this.edittext = edittext;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			edittext.setText(url);
		}
	}
}
