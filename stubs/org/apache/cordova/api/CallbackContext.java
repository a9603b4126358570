// Stand-in for Apache Cordova 2.x (org.apache.cordova.api.CallbackContext), not served on Maven Central.
package org.apache.cordova.api;

import org.json.JSONObject;

/**
 * 一次插件调用的回调：记下交给页面的结果（成功或失败及其 JSON 文本）。只接受第一个结果。
 */
public class CallbackContext {

	private String message;

	private boolean success;

	public void success(JSONObject message) {
		send(true, message.toString());
	}

	public void error(String message) {
		send(false, JSONObject.quote(message));
	}

	private synchronized void send(boolean success, String message) {
		if (this.message == null) {
			this.success = success;
			this.message = message;
		}
	}

	/** 页面收到的结果（JSON 文本），尚无结果时为 null。 */
	public synchronized String getMessage() {
		return message;
	}

	public synchronized boolean isSuccess() {
		return success;
	}
}
