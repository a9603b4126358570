/*
 * Slides the tab indicator between three x positions as the sale pager changes page. Selecting
 * page 1 loads the tomorrow list and page 2 the past list. The fragment's currentPage still holds
 * the previous page during onPageSelected and picks the start of the slide.
 */
package com.galbenex.chaobaida.fragment;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final SpecialSellingFragment owner;

	// 记录三个位置的坐标值
	int startX, centerX, endX;

	/**
	 * Positions are computed once, so tabOffset, screenWidth and indicatorWidth must be set first;
	 * with 40, 720 and 200 they give startX 20, centerX 260 and endX 500.
	 */
	TabPageChangeListener(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
		startX = owner.tabOffset / 2;
		centerX = owner.tabOffset / 2 + owner.screenWidth / 3;
		endX = owner.screenWidth - startX - owner.indicatorWidth;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.i("onPageScrollStateChanged", state + "");
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.i("onPageScrolled", "--" + position + "--" + positionOffset + "--" + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		Animation tabAnim = null;
		switch (position) {
		case 0:
			if (owner.currentPage == 1) {
				tabAnim = new TranslateAnimation(centerX, startX, 0, 0);
			} else if (owner.currentPage == 2) {
				tabAnim = new TranslateAnimation(endX, startX, 0, 0);
			}
			break;
		case 1:
			if (owner.currentPage == 0) {
				tabAnim = new TranslateAnimation(startX, centerX, 0, 0);
			} else if (owner.currentPage == 2) {
				tabAnim = new TranslateAnimation(endX, centerX, 0, 0);
			}
			// The tomorrow list load is requested on every selection of page 1, not only the
			// first.
			owner.loadTomorrowList();
			break;
		case 2:
			if (owner.currentPage == 0) {
				tabAnim = new TranslateAnimation(startX, endX, 0, 0);
			} else if (owner.currentPage == 1) {
				tabAnim = new TranslateAnimation(centerX, endX, 0, 0);
			}
			owner.loadBeforeList();
			break;
		}
		// 设置动画结束后坐标保留在新位置
		tabAnim.setFillAfter(true);
		// 设置动画时间
		tabAnim.setDuration(300);

		// 启动动画
		owner.tabIndicator.startAnimation(tabAnim);
		// Stored after the animation starts, so the next selection slides from this tab.
		owner.currentPage = position;
	}
}
