/*
 * Shows or hides the showing tab's go-top button on the Eleven screen, depending on whether a
 * touch scroll ended further down than it began. Every scroll event is then passed on to that tab
 * list view's own scrollListener, so that listener still receives them.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;

import com.huewu.pla.lib.internal.PLA_AbsListView;

class ElevenScrollListener implements PLA_AbsListView.OnScrollListener {	

	final Eleven eleven;
	
	ElevenScrollListener(Eleven eleven){
		this.eleven = eleven;
	}
	
	/**
	 * One value per listener instance rather than per tab; it is updated only when a touch scroll
	 * starts.
	 */
	int lastPosition;
	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int state) {

		switch (state) {
		// Example: a touch scroll starting with item 10 last visible that settles at 14 shows the
		// button, while one that settles at 10 or less hides it. Any other state value only passes
		// through.
		case 0: {
			// idle: show the back-to-top button only after scrolling further down
			if(view.getLastVisiblePosition()>lastPosition)
			{
				eleven.goTopButtons[eleven.currentPage].setVisibility(View.VISIBLE);
			}
			else
			{
				eleven.goTopButtons[eleven.currentPage].setVisibility(View.INVISIBLE);
			}

			break;
		}
		case 1: {
			// touch scroll started: remember where it began
			lastPosition= view.getLastVisiblePosition();
			
			break;
		}
		}

		// The forwarding runs after the button update, whatever the state.
		eleven.listViews[eleven.currentPage].scrollListener.onScrollStateChanged(view, state);
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		eleven.listViews[eleven.currentPage].scrollListener.onScroll(view, firstVisibleItem,
				visibleItemCount, totalItemCount);
		
	}

}
