/*
 * Title-bar callback that records an analytics click and then either opens MainActivity for a
 * result when the network is available or shows a network-unavailable toast.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.activity.MainActivity;
import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaida.widget.TitleView;

import java.util.HashMap;
import java.util.Map;

class LoginClickListener implements TitleView.ShareCallback {

	final MeFragment fragment;

	LoginClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShareClick(View v) {

		// The me_click event carries click=登录 so presses of this button can be told apart in the
		// analytics data.
		Map<String, String> map = new HashMap<String, String>();
		map.put("click", "登录");
		Analytics.onEvent(fragment.activity.getBaseContext(), "me_click", map);

		if (NetworkUtil.isNetworkAvailable(fragment.activity)) {
			Intent intent = new Intent(fragment.activity, MainActivity.class);
			// Request code 1 lets the fragment's onActivityResult recognise the reply from this
			// activity.
			fragment.startActivityForResult(intent, 1);
		} else {
			Toast.makeText(fragment.activity, "亲,网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

}
