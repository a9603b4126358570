/*
 * Message button of the sale title bar: logs a message_click analytics event with this screen's
 * label, then shows a toast if no network is available.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaida.widget.TitleView;

import java.util.HashMap;

class SpecialSellingMessageClickListener implements TitleView.MessageCallback {

	final SpecialSellingFragment owner;

	SpecialSellingMessageClickListener(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	@Override
	public void onMessageClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("message", "特卖资讯");
		Analytics.onEvent(owner.activity.getBaseContext(),
				"message_click", map);
		if (!NetworkUtil.isNetworkAvailable(owner.activity)) {
			Toast.makeText(owner.activity, "亲,网络不可用,请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

}
