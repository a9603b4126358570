/*
 * Serves the weather fragment's bannerViews to a ViewPager, using each banner's view as its own
 * key object. The count follows bannerViews, so banners added later need a data-change notice to
 * appear.
 */
package com.galbenex.chaobaida.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class WeatherPagerAdapter extends PagerAdapter {

	final WeatherFragment fragment;

	WeatherPagerAdapter(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Removal looks the view up by position, so bannerViews must keep its order while the pager
	 * shows it.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(fragment.bannerViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(fragment.bannerViews.get(position));
		return fragment.bannerViews.get(position);
	}

	@Override
	public int getCount() {
		return fragment.bannerViews.size();
	}
}
