// Stand-in for Apache Cordova 2.x (org.apache.cordova.api.CordovaPlugin), not served on Maven Central.
package org.apache.cordova.api;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 插件基类：网页的桥按 config.xml 中的名字找到插件并调用 execute。
 */
public class CordovaPlugin {

	public CordovaInterface cordova;

	public CordovaWebView webView;

	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		this.cordova = cordova;
		this.webView = webView;
	}

	/**
	 * 返回 false 表示不认识该 action。
	 */
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		return false;
	}
}
