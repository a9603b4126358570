/*
 * Fills the tomorrow header on the UI thread after a successful fetch: attaches the adapter once,
 * shows day and weekday from the first offer and the offer count, and hides the spinner.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;

class TomorrowUpdateRunnable implements Runnable {

	final TomorrowFetchThread owner;

	TomorrowUpdateRunnable(TomorrowFetchThread tomorrowFetchThread) {
		owner = tomorrowFetchThread;
	}

	@Override
	public void run() {
		if (owner.owner.tomorrowAdapter == null) {
			owner.owner.tomorrowAdapter = owner.owner.new TomorrowAdapter();
			owner.owner.tomorrowListView.setAdapter(owner.owner.tomorrowAdapter);
		}
		// get(0) relies on TomorrowFetchThread posting this only for a non-empty list.
		owner.owner.tomorrowDay.setText(owner.owner.tomorrowList.get(0).getDay());
		owner.owner.tomorrowWeekday.setText(owner.owner.tomorrowList.get(0).getWeekday());
		owner.owner.tomorrowItemCount.setText("明日"
				+ owner.owner.tomorrowList.size() + "款精选");
		owner.owner.tomorrowLoading.setVisibility(View.INVISIBLE);
	}
}
