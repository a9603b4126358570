/*
 * Timer task that steps the weather fragment's banner index by one, wrapping past the last banner
 * back to zero, and posts the page switch to the UI thread; nothing happens while the user is
 * dragging.
 */
package com.galbenex.chaobaida.fragment;

import java.util.TimerTask;

// 自动轮播任务
class AutoScrollTask extends TimerTask {

	final WeatherFragment owner;

	AutoScrollTask(WeatherFragment weatherFragment) {
		owner = weatherFragment;
	}

	@Override
	public void run() {
		if (!owner.dragging) {
			owner.currentBanner++;
			// 到末尾后回到第一页
			if (owner.currentBanner >= owner.bannerData.size()) {
				owner.currentBanner = 0;
			}
			owner.activity.runOnUiThread(new AutoScrollRunnable(
					AutoScrollTask.this));
		}
	}
}
