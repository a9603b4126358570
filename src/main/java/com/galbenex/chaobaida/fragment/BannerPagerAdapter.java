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
	public boolean isViewFromObject(View paramView, Object paramObject)
	{
		// Identity comparison works because instantiateItem returns the very view it added.
		return paramView == paramObject;
	}

	@Override
	public Object instantiateItem(View paramView, int paramInt)
	{
		((ViewPager)paramView).addView((View)this.fragment.pageViews.get(paramInt));
		return this.fragment.pageViews.get(paramInt);
	}

	@Override
	public int getCount()
	{
		return this.fragment.pageViews.size();
	}

	@Override
	public void destroyItem(View paramView, int paramInt, Object paramObject)
	{
		((ViewPager)paramView).removeView((View)this.fragment.pageViews.get(paramInt));
	}
}
