/*
 * Share button of the sale title bar: logs a share_click analytics event with this screen's label,
 * then shows a toast when NetworkUtil reports no network.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaida.widget.TitleView;

import java.util.HashMap;

class SpecialSellingShareClickListener implements TitleView.ShareCallback {

	final SpecialSellingFragment owner;

	SpecialSellingShareClickListener(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	// 分享
	@Override
	public void onShareClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("share", "特卖分享");
		Analytics.onEvent(owner.activity.getBaseContext(),
				"share_click", map);
		// 检查网络链接
		if (!NetworkUtil.isNetworkAvailable(owner.activity)) {
			Toast.makeText(owner.activity, "亲,网络不可用,请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

}
