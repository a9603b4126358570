package com.galbenex.chaobaida.fragment;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class WeatherPageChangeListener implements ViewPager.OnPageChangeListener {

	final WeatherFragment owner;

	WeatherPageChangeListener(WeatherFragment weatherFragment) {
		owner = weatherFragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// State 1 means the user is dragging. While dragging, loading is set, which pauses
		// auto-scroll.
		if (arg0 == 1) {
			owner.loading = true;
		} else {
			owner.loading = false;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		((RadioButton) owner.dotGroup.getChildAt(arg0)).setChecked(true);
		// Keeps the auto-scroll index in step with the page the user landed on.
		owner.loadedCount = arg0;
	}
}
