// Stand-in for Apache Cordova 2.x (org.apache.cordova.CordovaWebViewClient), not served on Maven Central.
package org.apache.cordova;

import android.webkit.WebViewClient;

import org.apache.cordova.api.CordovaInterface;

/**
 * Cordova 页面的 WebViewClient，页面留在本 WebView 中加载。
 */
public class CordovaWebViewClient extends WebViewClient {

	public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
	}
}
