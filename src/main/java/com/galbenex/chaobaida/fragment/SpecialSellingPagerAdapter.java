package com.galbenex.chaobaida.fragment;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class SpecialSellingPagerAdapter extends PagerAdapter {

	final SpecialSellingFragment owner;

	SpecialSellingPagerAdapter(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	@Override
	public int getCount() {
		return owner.pageViews.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(owner.pageViews.get(arg1));
		return owner.pageViews.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// True only for the exact view returned by instantiateItem.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(owner.pageViews.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means no paging state is saved or restored.
		return null;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
