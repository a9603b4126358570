/*
 * Moves the banner pager, on the UI thread, to the index that AutoScrollTask has already advanced.
 */
package com.galbenex.chaobaida.fragment;

class AutoScrollRunnable implements Runnable {

	final AutoScrollTask owner;

	AutoScrollRunnable(AutoScrollTask autoScrollTask) {
		owner = autoScrollTask;
	}

	@Override
	public void run() {
		owner.owner.viewPager.setCurrentItem(owner.owner.currentBanner);
	}
}
