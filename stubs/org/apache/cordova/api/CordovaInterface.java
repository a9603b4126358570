// Stand-in for Apache Cordova 2.x (org.apache.cordova.api.CordovaInterface), not served on Maven Central.
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/**
 * 承载 Cordova 网页的活动向插件提供的接口。
 */
public interface CordovaInterface {

	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

	void setActivityResultCallback(CordovaPlugin plugin);

	Activity getActivity();

	Object onMessage(String id, Object data);

	ExecutorService getThreadPool();
}
