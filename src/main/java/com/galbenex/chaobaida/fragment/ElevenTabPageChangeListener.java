/*
 * Moves the tab arrow and sets the current tab when ElevenFragment's pager settles on a page, then
 * starts that tab's initial load.
 */
package com.galbenex.chaobaida.fragment;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ElevenTabPageChangeListener implements ViewPager.OnPageChangeListener {	
	
	final ElevenFragment fragment;
	
	ElevenTabPageChangeListener(ElevenFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		

	}

	@Override
	public void onPageSelected(int position) {
		
		 // With screenWidth 1000 and indicatorOffset 40, going from tab 0 to tab 3 moves the arrow
		 // from x 20 to x 620.
		 Animation animation = new TranslateAnimation(
				 (fragment.screenWidth * fragment.currentPage)/5+fragment.indicatorOffset/2, 
				 (fragment.screenWidth * position)/5+fragment.indicatorOffset/2, 0, 0);
		     
		 animation.setFillAfter(true);// True:图片停在动画结束位置
		 animation.setDuration(300);
		 fragment.arrowImage.startAnimation(animation);
		 // The update must come after the animation reads the old index and before
		 // loadInitialData, since ElevenInitialDataCallback and ElevenMoreDataCallback both read
		 // currentPage.
		 fragment.currentPage=position;
		 fragment.loadInitialData();
	}

}
