/*
 * Shows or hides the weather list's go-top button depending on whether a touch scroll settled
 * further down than it began. Each scroll event is then passed on to the list view's own
 * scrollListener.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;

import com.huewu.pla.lib.internal.PLA_AbsListView;

class WeatherScrollListener implements PLA_AbsListView.OnScrollListener {

	final WeatherFragment fragment;

	WeatherScrollListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Set only when a touch scroll starts, and read once the scroll settles.
	 */
	int lastPosition;

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int state) {

		switch (state) {
		// Example: a touch scroll starting at last visible item 8 and settling at 12 shows the
		// button; settling at 8 or less hides it.
		case 0: {
			// idle: show the back-to-top button only after scrolling further down
			if (view.getLastVisiblePosition() > lastPosition) {
				fragment.goTopButton.setVisibility(View.VISIBLE);
			} else {
				fragment.goTopButton.setVisibility(View.INVISIBLE);
			}

			break;
		}
		case 1: {
			// touch scroll started: remember where it began
			lastPosition = view.getLastVisiblePosition();

			break;
		}
		}
		// The event is passed on after the button update, for every state.
		fragment.listView.scrollListener.onScrollStateChanged(view, state);

	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		fragment.listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);

	}

}
