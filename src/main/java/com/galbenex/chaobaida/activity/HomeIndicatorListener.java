/*
 * Bridges tab taps from the fragment indicator to the home screen: the selected tab's position is
 * passed straight to switchFragment.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;

import com.galbenex.chaobaida.fragment.FragmentIndicator;

class HomeIndicatorListener implements FragmentIndicator.OnIndicateListener {
	final HomeActivity activity;

	HomeIndicatorListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(View v, int position) {
		activity.switchFragment(position);
	}
}
