/*
 * Asks the weather list for the next page of results when it reaches the bottom.
 */
package com.galbenex.chaobaida.fragment;

import com.huewu.pla.lib.MultiColumnListView;

class WeatherLoadMoreListener implements MultiColumnListView.OnLoadMoreListener {

	final WeatherFragment fragment;

	WeatherLoadMoreListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {

		// The page number is raised before the URL is built, so a pageNumber of 1 makes this
		// request p=2 with ps set to the page size. Nothing shown here steps it back if the
		// request fails.
		fragment.pageNumber++;
		String baseUrl = "http://weather.shop.example/api/set?p=" + fragment.pageNumber
				+ "&ps=" + fragment.pageSize
				+ "&channel=cbd&q=%7B%22state%22%3A0%7D";
		fragment.loadData(baseUrl, true);

	}

}
