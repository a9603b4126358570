/*
 * Asks the Eleven screen for the next page of the showing tab when its list reaches the bottom.
 */
package com.galbenex.chaobaida.fragment;

import com.huewu.pla.lib.MultiColumnListView;

class ElevenLoadMoreListener implements MultiColumnListView.OnLoadMoreListener {

	final Eleven eleven;

	ElevenLoadMoreListener(Eleven eleven) {
		this.eleven = eleven;
	}

	@Override
	public void onLoadMore() {

		eleven.pageOffsets[eleven.currentPage]++;

		// The offset is raised before the URL is built, so with pageSize 20 an offset going from 0
		// to 1 asks for limit=20&skip=20. The parameters begin with "&", so each tab URL must
		// already carry a query.
		String baseUrl = eleven.urls[eleven.currentPage] + "&limit="
				+ eleven.pageSize + "&skip="
				+ (eleven.pageOffsets[eleven.currentPage] * eleven.pageSize);
		eleven.loadUrl(baseUrl, true);
	}
}
