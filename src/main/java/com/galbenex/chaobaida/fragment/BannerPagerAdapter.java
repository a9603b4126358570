/*
 * Shows the fragment's pageViews list as ViewPager pages, with one page for each entry at the same
 * index.
 */
package com.galbenex.chaobaida.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Banner页面适配器
 */
class BannerPagerAdapter
extends PagerAdapter
{
	final ShoppingFragment fragment;

	BannerPagerAdapter(ShoppingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	/**
	 * Adds the view at this position to the pager and returns that same view as the page key,
	 * which isViewFromObject then matches by identity.
	 */
	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView((View)this.fragment.pageViews.get(position));
		return this.fragment.pageViews.get(position);
	}

	@Override
	public int getCount()
	{
		return this.fragment.pageViews.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager)container).removeView((View)this.fragment.pageViews.get(position));
	}
}
