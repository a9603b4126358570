/*
 * Moves the tab arrow and switches the current tab when the Eleven screen's pager settles on a new
 * page, then loads data for that tab.
 */
package com.galbenex.chaobaida.fragment;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ElevenPageChangeListener implements ViewPager.OnPageChangeListener {	
	
	final Eleven eleven;
	
	ElevenPageChangeListener(Eleven eleven){
		this.eleven = eleven;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		

	}

	@Override
	public void onPageSelected(int position) {
		
		 // Each tab steps the arrow by a fifth of the screen width, plus half the indicator
		 // offset. With screenWidth 1000 and indicatorOffset 40, going from tab 1 to tab 2 moves
		 // it from x 220 to x 420.
		 Animation animation = new TranslateAnimation(
				 (eleven.screenWidth * eleven.currentPage)/5+eleven.indicatorOffset/2, 
				 (eleven.screenWidth * position)/5+eleven.indicatorOffset/2, 0, 0);
		     
		 animation.setFillAfter(true);// True:图片停在动画结束位置
		 animation.setDuration(300);
		 eleven.arrowImage.startAnimation(animation);
		 // The start point above reads the old currentPage, so the index is updated only after the
		 // animation is built and before loadData runs.
		 eleven.currentPage=position;
		 eleven.loadData();
	}

}
