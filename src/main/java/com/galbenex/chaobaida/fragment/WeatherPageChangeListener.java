/*
 * Keeps the weather banner in step with the pager. Selecting a page checks its dot and stores its
 * index as currentBanner, which AutoScrollTask advances from. dragging is true only while the user
 * drags.
 */
package com.galbenex.chaobaida.fragment;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class WeatherPageChangeListener implements ViewPager.OnPageChangeListener {

	final WeatherFragment owner;

	WeatherPageChangeListener(WeatherFragment weatherFragment) {
		owner = weatherFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The flag is set while the user drags, which pauses auto-scroll.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			owner.dragging = true;
		} else {
			owner.dragging = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) owner.dotGroup.getChildAt(position)).setChecked(true);
		// Because of this, the next automatic step continues from a page the user swiped to, not
		// from the old index.
		owner.currentBanner = position;
	}
}
