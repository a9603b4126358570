// Stand-in for Apache Cordova 2.x (org.apache.cordova.DroidGap), not served on Maven Central.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;

/**
 * 只含一个 Cordova 页面的活动：第一次 loadUrl 时建起 root 与其中的 appView 并作为内容显示。
 */
public class DroidGap extends Activity implements CordovaInterface {

	protected LinearLayout root;

	protected CordovaWebView appView;

	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
	}

	public void loadUrl(String url) {
		if (appView == null) {
			root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			appView = new CordovaWebView(this);
			appView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
			root.addView(appView);
			setContentView(root);
		}
		appView.loadUrl(url);
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}
}
