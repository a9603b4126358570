/*
 * Serves ElevenFragment's prebuilt pageViews to a ViewPager. Each page's view is itself the key
 * object the pager keeps, so the identity check in isViewFromObject matches them.
 */
package com.galbenex.chaobaida.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ElevenCardPagerAdapter extends PagerAdapter {
	
	final ElevenFragment fragment;
	
	ElevenCardPagerAdapter(ElevenFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView(fragment.pageViews.get(position));
		// The view returned here is the one added to the container, which keeps it equal to itself
		// in isViewFromObject.
		return fragment.pageViews.get(position);
	}
	
	@Override
	public int getCount() {
		// The count follows the fragment's list, so that list must be filled before the pager is
		// given this adapter.
		return fragment.pageViews.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(fragment.pageViews.get(position));
	}
}
