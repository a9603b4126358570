/*
 * Fills the today header on the UI thread after a successful fetch: attaches the adapter once,
 * shows day and weekday from the first offer and the offer count, and hides the spinner.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;

class TodayUpdateRunnable implements Runnable {

	final TodayFetchThread owner;

	TodayUpdateRunnable(TodayFetchThread todayFetchThread) {
		owner = todayFetchThread;
	}

	@Override
	public void run() {
		if (owner.owner.todayAdapter == null) {
			owner.owner.todayAdapter = owner.owner.new TodayAdapter();
			owner.owner.todayListView.setAdapter(owner.owner.todayAdapter);
		}
		// get(0) relies on TodayFetchThread posting this only for a non-empty list.
		owner.owner.todayDay.setText(owner.owner.todayList.get(0).getDay());
		owner.owner.todayWeekday.setText(owner.owner.todayList.get(0).getWeekday());
		owner.owner.todayItemCount.setText("今日"
				+ owner.owner.todayList.size() + "款精选");
		owner.owner.todayLoading.setVisibility(View.INVISIBLE);
	}
}
