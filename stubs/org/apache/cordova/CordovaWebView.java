// Stand-in for Apache Cordova 2.x (org.apache.cordova.CordovaWebView), not served on Maven Central.
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 承载 Cordova 页面的 WebView。exec 是页面脚本调用插件的桥：按 config.xml 的名字找到插件
 * （每个 WebView 一个实例），调用其 execute，返回记下结果的回调。宿主须实现 CordovaInterface。
 */
public class CordovaWebView extends WebView {

	private final HashMap<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

	public CordovaWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}

	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}

	public CallbackContext exec(String service, String action, String rawArgs) {
		CallbackContext callbackContext = new CallbackContext();
		CordovaPlugin plugin = plugins.get(service);
		try {
			if (plugin == null) {
				String className = Config.plugins.get(service);
				if (className == null) {
					callbackContext.error("Class not found");
					return callbackContext;
				}
				plugin = (CordovaPlugin) Class.forName(className).newInstance();
				plugin.initialize((CordovaInterface) getContext(), this);
				plugins.put(service, plugin);
			}
			if (!plugin.execute(action, new JSONArray(rawArgs), callbackContext)) {
				callbackContext.error("Invalid action");
			}
		} catch (JSONException e) {
			callbackContext.error("JSON error");
		} catch (ReflectiveOperationException e) {
			callbackContext.error("Class not found");
		}
		return callbackContext;
	}

	public void handleDestroy() {
		loadUrl("about:blank");
		plugins.clear();
	}
}
