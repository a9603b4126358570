/*
 * Thread that fetches past offers for the current static START_PAGE to PAGE_SIZE range into
 * beforeList. It then posts either the error toast or the adapter setup to the UI thread.
 */
package com.galbenex.chaobaida.fragment;

import com.galbenex.chaobaida.source.OfferSource;
import com.galbenex.chaobaida.source.impl.DiscountOfferParser;
import com.galbenex.chaobaida.util.UrlBuilder;

// 获取往期数据
class RangeFetchThread extends Thread {

	final SpecialSellingFragment owner;

	RangeFetchThread(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	@Override
	public void run() {
		OfferSource provider = DiscountOfferParser.getInstance();
		// beforeList is replaced from this thread before any UI runnable is posted, and a null or
		// empty result overwrites it too.
		owner.beforeList = provider.parseOffers(UrlBuilder.build("/mobileapp/get_temai_id?dire=yes&")
				+ "from=" + SpecialSellingFragment.START_PAGE + "&to=" + SpecialSellingFragment.PAGE_SIZE);
		if (owner.beforeList == null || owner.beforeList.size() <= 0) {
			owner.activity.runOnUiThread(new RangeFetchErrorRunnable(RangeFetchThread.this));
		} else {
			// 添加适配器
			owner.activity.runOnUiThread(new RangeFetchSuccessRunnable(RangeFetchThread.this));
		}
	}
}
