// Stand-in for Apache Cordova 2.x (org.apache.cordova.CordovaChromeClient), not served on Maven Central.
package org.apache.cordova;

import android.webkit.WebChromeClient;

import org.apache.cordova.api.CordovaInterface;

/**
 * Cordova 页面的 WebChromeClient。
 */
public class CordovaChromeClient extends WebChromeClient {

	public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
	}
}
