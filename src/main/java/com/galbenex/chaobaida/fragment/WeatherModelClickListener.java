/*
 * Opens GeneralActivity on the matching-items page of one model when its picture is tapped, after
 * logging a "model_click" analytics event. The fragment is reached through the adapter's fragment
 * field, and the page URL ends with the model's id as the sid parameter.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.view.View;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.activity.GeneralActivity;
import com.galbenex.chaobaida.model.ModelItem;

import java.util.HashMap;

class WeatherModelClickListener implements View.OnClickListener {
	final WeatherFragment.WeatherItemAdapter adapter;

	private final ModelItem model;

	WeatherModelClickListener(WeatherFragment.WeatherItemAdapter adapter,
			ModelItem model) {
		this.adapter = adapter;

		this.model = model;
	}

	@Override
	public void onClick(View v) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("click", "点击图片");
		Analytics.onEvent(adapter.fragment.activity.getBaseContext(), "model_click", map);

		Intent intent = new Intent(adapter.fragment.activity, GeneralActivity.class);
		intent.putExtra(
				"baseurl",
				"http://weather.shop.example/static/tqmd_phone_grunt_dest_3_0_0/tqmd/items.html?pos=0&show_default=true&channel=cbd&sid="
						+ model.getId());
		intent.putExtra("title", "美搭同款");
		// The launch goes through the fragment's own startActivity, while the intent and the
		// analytics context come from its activity field.
		adapter.fragment.startActivity(intent);
	}
}
