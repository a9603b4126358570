/*
 * Thread that fetches today's offers into todayList, then posts the error toast for a null or
 * empty result and the list update otherwise.
 */
package com.galbenex.chaobaida.fragment;

import com.galbenex.chaobaida.source.OfferSource;
import com.galbenex.chaobaida.source.impl.DiscountOfferParser;
import com.galbenex.chaobaida.util.UrlBuilder;

// 获取今日数据
class TodayFetchThread extends Thread {

	final SpecialSellingFragment owner;

	TodayFetchThread(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	@Override
	public void run() {
		OfferSource provider = DiscountOfferParser.getInstance();
		// todayList is overwritten from this thread, even when the fetch fails.
		owner.todayList = provider.parseOffers(UrlBuilder.build("/mobileapp/get_temai_id"));
		if (owner.todayList == null || owner.todayList.size() <= 0) {
			owner.activity.runOnUiThread(new TodayErrorRunnable(TodayFetchThread.this));
		} else {
			// 处理成功
			owner.activity.runOnUiThread(new TodayUpdateRunnable(TodayFetchThread.this));
		}
	}
}
