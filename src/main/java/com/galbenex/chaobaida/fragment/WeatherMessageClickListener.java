/*
 * Logs a "message_click" analytics event for the weather screen's message button, then warns with
 * a toast when no network is available. No other action follows the tap.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaida.widget.TitleView;

import java.util.HashMap;

class WeatherMessageClickListener implements TitleView.MessageCallback {

	final WeatherFragment fragment;

	WeatherMessageClickListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMessageClick(View view) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("message", "美搭资讯");
		Analytics.onEvent(fragment.activity.getBaseContext(), "message_click", map);

		if (!NetworkUtil.isNetworkAvailable(fragment.activity)) {
			Toast.makeText(fragment.activity, "亲,网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

}
