/*
 * Pages a ViewPager through the owner fragment's pageViews list, adding a page's view when it is
 * instantiated and removing it when destroyed, so each page object is the view itself. The list is
 * read on every call, so a position must still exist in it when the pager asks for that page.
 */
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
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(owner.pageViews.get(position));
		// The same view is handed back as the page key, which isViewFromObject then matches by
		// identity.
		return owner.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// True only for the exact view returned by instantiateItem.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(owner.pageViews.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means no paging state is saved or restored.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {
	}
}
