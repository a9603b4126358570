/*
 * Logs a "theme_click" analytics event and opens GeneralActivity on one theme's URL and title,
 * both fixed when the listener is built.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.view.View;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.activity.GeneralActivity;

class WeatherThemeClickListener implements View.OnClickListener {

	final WeatherFragment fragment;

	private final String baseUrl;
	private final String title;

	WeatherThemeClickListener(WeatherFragment fragment, String baseUrl,
			String title) {
		this.fragment = fragment;

		this.baseUrl = baseUrl;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		// Unlike the other weather listeners, this event is logged without a parameter map.
		Analytics.onEvent(fragment.activity.getBaseContext(), "theme_click");
		Intent intent = new Intent(fragment.activity, GeneralActivity.class);
		intent.putExtra("baseurl", baseUrl);
		intent.putExtra("title", title);
		fragment.startActivity(intent);
	}

}
