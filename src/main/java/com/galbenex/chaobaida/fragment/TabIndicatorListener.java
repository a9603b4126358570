/*
 * Handles the shopping pager's page changes. The handler slides arrowImage under the chosen tab,
 * sets that tab's text to 20 and the other two to 16, and stores the matching tag in the static
 * currentTag. Every selection calls showFallsPage; tab 1 also calls loadTitles and tab 2 calls
 * loadOldTitles. Only onPageSelected does any work.
 */
package com.galbenex.chaobaida.fragment;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class TabIndicatorListener
	implements ViewPager.OnPageChangeListener
{
	final ShoppingFragment fragment;
	/**
	 * Left x offsets, in pixels, for the arrow under each of the three tabs.
	 */
	int tabOneX;
	int tabTwoX;
	int tabThreeX;

	TabIndicatorListener(ShoppingFragment fragment)
	{
		this.fragment = fragment;
		// These offsets are computed once from the fragment's sizes, so those sizes must be set
		// before this listener is built. With screenWidth 720, arrowOffset 40 and arrowWidth 120,
		// tabOneX is 20, tabTwoX is 20 + 240 = 260, and tabThreeX is 720 - 20 - 120 = 580.
		tabOneX = (fragment.arrowOffset / 2);
		tabTwoX = (fragment.arrowOffset / 2 + fragment.screenWidth / 3);
		tabThreeX = (fragment.screenWidth - tabOneX - fragment.arrowWidth);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int page)
	{
		Animation animation = null;
		switch (page)
		{
			case 0:
				if (fragment.currentPage == 1)
                    animation = new TranslateAnimation(tabTwoX, tabOneX, 0.0F, 0.0F);
                else if (fragment.currentPage == 2)
                    animation = new TranslateAnimation(tabThreeX, tabOneX, 0.0F, 0.0F);
                fragment.todaySellingTab.setTextSize(20.0F);
                fragment.tomorrowNoticeTab.setTextSize(16.0F);
                fragment.beforeSellingTab.setTextSize(16.0F);
				ShoppingFragment.currentTag = ShoppingFragment.tagToday;
				this.fragment.showFallsPage();
				break;
			case 1:
                if (this.fragment.currentPage == 0)
                    animation = new TranslateAnimation(tabOneX, tabTwoX, 0.0F, 0.0F);
                else if (fragment.currentPage == 2)
                    animation = new TranslateAnimation(tabThreeX, tabTwoX, 0.0F, 0.0F);
                fragment.todaySellingTab.setTextSize(16.0F);
                fragment.tomorrowNoticeTab.setTextSize(20.0F);
                fragment.beforeSellingTab.setTextSize(16.0F);
				ShoppingFragment.currentTag = ShoppingFragment.tagTomorrow;
				this.fragment.showFallsPage();
				this.fragment.loadTitles();
				break;
			case 2:
			    if (this.fragment.currentPage == 0)
                    animation = new TranslateAnimation(tabOneX, tabThreeX, 0.0F, 0.0F);
                else if (this.fragment.currentPage == 1)
                    animation = new TranslateAnimation(tabTwoX, tabThreeX, 0.0F, 0.0F);
                this.fragment.todaySellingTab.setTextSize(16.0F);
                this.fragment.tomorrowNoticeTab.setTextSize(16.0F);
                this.fragment.beforeSellingTab.setTextSize(20.0F);
				ShoppingFragment.currentTag = ShoppingFragment.tagBefore;
				this.fragment.showFallsPage();
				this.fragment.loadOldTitles();
				break;
			default:
				break;
		}
		// fillAfter keeps the arrow at its destination after the 300 ms slide instead of snapping
		// back.
		animation.setFillAfter(true);
		animation.setDuration(300L);
		this.fragment.arrowImage.startAnimation(animation);
		// currentPage is updated last because the switch reads the previous page to choose where
		// the slide starts.
		this.fragment.currentPage = page;
	}
}
