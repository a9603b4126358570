/*
 * Scrolls the theme screen's waterfall to y=1, one pixel below the top.
 */
package com.galbenex.chaobaida.activity;

class ScrollTopRunnable implements Runnable {

	ScrollTopRunnable(ThemeActivity activity) {

		this.activity = activity;

	}

	final ThemeActivity activity;

	@Override
	public void run() {
		activity.waterfallScroll.scrollTo(0, 1);
	}

}
