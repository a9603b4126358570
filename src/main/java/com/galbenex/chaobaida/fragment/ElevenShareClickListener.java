/*
 * Logs a "share_click" analytics event when the title bar's share button is tapped, then warns
 * with a toast if the network is unavailable.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaida.widget.TitleView;

import java.util.HashMap;

class ElevenShareClickListener implements TitleView.ShareCallback {	
	
	final ElevenFragment fragment;
	
	ElevenShareClickListener(ElevenFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onShareClick(View view) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("share", "逛街分享");
		Analytics.onEvent(fragment.activity.getBaseContext(), "share_click", map);
		
		// No sharing is started here, even when the network is up.
		if (!NetworkUtil.isNetworkAvailable(fragment.activity)) {
			Toast.makeText(fragment.activity, "亲,网络不可用,请检查网络", Toast.LENGTH_SHORT)
					.show();
		}

	}

}
