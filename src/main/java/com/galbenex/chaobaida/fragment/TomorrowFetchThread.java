/*
 * Thread that loads tomorrow's offers into tomorrowList. On a non-empty result it resets
 * likeStates and posts the list update; otherwise it posts the error toast.
 */
package com.galbenex.chaobaida.fragment;

import com.galbenex.chaobaida.source.OfferSource;
import com.galbenex.chaobaida.source.impl.LikedOfferParser;
import com.galbenex.chaobaida.util.UrlBuilder;

// 获取明日数据
class TomorrowFetchThread extends Thread {

	final SpecialSellingFragment owner;

	TomorrowFetchThread(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	@Override
	public void run() {
		OfferSource provider = LikedOfferParser.getInstance();
		owner.tomorrowList = provider.parseOffers(UrlBuilder.build("/mobileapp/get_temai_id?dire=tmr"));
		if (owner.tomorrowList == null || owner.tomorrowList.size() <= 0) {
			owner.activity.runOnUiThread(new TomorrowErrorRunnable(TomorrowFetchThread.this));
		} else {
			// 处理成功
			owner.likeStates = new int[owner.tomorrowList.size()];
			// likeStates was just recreated with one zero per item, so LikeClickListener can index
			// it by position, and each reload clears earlier like marks.
			owner.activity.runOnUiThread(new TomorrowUpdateRunnable(TomorrowFetchThread.this));
		}
	}
}
