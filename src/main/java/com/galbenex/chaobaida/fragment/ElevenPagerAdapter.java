/*
 * Serves the Eleven screen's pageViews to a ViewPager, using each page's view as its own key
 * object.
 */
package com.galbenex.chaobaida.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ElevenPagerAdapter extends PagerAdapter {	
	
	final Eleven eleven;
	
	ElevenPagerAdapter(Eleven eleven){
		this.eleven = eleven;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the very view it added.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView(eleven.pageViews.get(position));
		return eleven.pageViews.get(position);
	}
	
	@Override
	public int getCount() {
		return eleven.pageViews.size();
	}

	/**
	 * The view is looked up again by position instead of using the object passed in, so pageViews
	 * must not be reordered while the pager is showing it.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(eleven.pageViews.get(position));
	}
}
