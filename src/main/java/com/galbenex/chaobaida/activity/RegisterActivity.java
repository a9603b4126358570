/*
 * Shows the registration page in a Cordova web view after MainActivity hands over the social login
 * extras. onCreate registers a receiver for this activity's own close action and loads the page.
 * It then turns the intent's user into the same JSON shape MainActivity sends, and schedules a
 * delayed task with this activity. The close broadcast shows a toast and finishes with result code
 * 1; onDestroy unregisters the receiver.
 */
package com.galbenex.chaobaida.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Timer;

import org.apache.cordova.DroidGap;
import org.json.JSONException;
import org.json.JSONObject;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.model.UserInfo;
import com.galbenex.chaobaida.util.Logger;
import com.galbenex.chaobaida.util.UrlBuilder;

public class RegisterActivity extends DroidGap {
	/**
	 * Built in sendUserInfo before the delayed task is scheduled; it stays empty when the intent
	 * carried no user or no platform.
	 */
	JSONObject userJson;
	LinearLayout rootLayout;
	private RegisterCloseReceiver closeReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Analytics.setDebugMode(false);

		closeReceiver = new RegisterCloseReceiver();

		IntentFilter closeIntent = new IntentFilter();
		// This action is separate from MainActivity's close action, so each screen closes only on
		// its own broadcast.
		closeIntent.addAction("com.galbenex.ContainerActivity.close2");
		this.registerReceiver(closeReceiver, closeIntent);

		super.loadUrl(UrlBuilder.build("/static/cbd/register.html"));

		rootLayout = root;
		appView.setWebViewClient(new RegisterWebViewClient(
				this, RegisterActivity.this, appView));
		// Reads the extras that MainActivity's open receiver copied into this intent.
		sendUserInfo(getIntent());
	}

	private void sendUserInfo(Intent intent) {
		JSONObject socailJson;
		try {
			UserInfo userInfo = (UserInfo) intent.getSerializableExtra("user");
			socailJson = new JSONObject();
			if (userInfo != null && userInfo.getNick() != null) {
				socailJson.put("nick", userInfo.getNick());
			}
			if (userInfo != null && userInfo.getUid() != null) {
				socailJson.put("uid", userInfo.getUid());
			}
			if (userInfo != null && userInfo.getIcon() != null) {
				socailJson.put("icon", userInfo.getIcon());
			}
			userJson = new JSONObject();
			if (userInfo != null && userInfo.getPlatform() != null) {
				userJson.put("pf", userInfo.getPlatform());
				userJson.put(userInfo.getPlatform(), socailJson);
			}
			// java.util.Timer runs the task 2000 ms later on its own background thread, not on the
			// UI thread.
			new Timer().schedule(new RegisterTimerTask(this), 2000);
			Logger.log(RegisterActivity.class, "ddd" + userJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void finishWithResult() {
		setResult(1);
		finish();
	}

	private class RegisterCloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log(MainActivity.class,
					"\u63a5\u6536\u5230\u5e7f\u64adcloseActivityBroadcastReciver");
			if ("com.galbenex.ContainerActivity.close2".equals(intent
					.getAction())) {
				Toast.makeText(RegisterActivity.this,
						"\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT).show();
				RegisterActivity.this.finishWithResult();
			}
		}
	}

	@Override
	public void onDestroy() {
		// The null check and the clearing keep a repeated onDestroy from unregistering twice.
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Analytics.onPageStart("\u6ce8\u518c");
		Analytics.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Analytics.onPageEnd("\u6ce8\u518c");
		Analytics.onPause(this);
		super.onPause();
	}
}
