package com.galbenex.chaobaida.fragment;

import com.galbenex.chaobaida.source.OfferSource;
import com.galbenex.chaobaida.source.impl.DiscountOfferParser;
import com.galbenex.chaobaida.model.FlashSale;
import com.galbenex.chaobaida.util.Logger;
import com.galbenex.chaobaida.util.UrlBuilder;

import java.util.List;

// 加载更多
class LoadMoreThread extends Thread {

	final LoadMoreScrollListener owner;

	LoadMoreThread(LoadMoreScrollListener loadMoreScrollListener) {
		owner = loadMoreScrollListener;
	}

	/**
	 * Runs off the UI thread. Asks for the bounds moved by 10, so from 0 to 10 becomes from 10 to
	 * 20; the static bounds move only when the rows came.
	 */
	@Override
	public void run() {
		// 每次增加10条
		int from = SpecialSellingFragment.START_PAGE + 10;
		int to = SpecialSellingFragment.PAGE_SIZE + 10;

		OfferSource provider = DiscountOfferParser.getInstance();
		List<FlashSale> list = provider.parseOffers(UrlBuilder.build("/mobileapp/get_temai_id?dire=yes&")
				+ "from=" + from + "&to=" + to);
		if (list != null) {
			SpecialSellingFragment.START_PAGE = from;
			SpecialSellingFragment.PAGE_SIZE = to;
			// Message 0 carries the rows; the handler adds them on the UI thread.
			owner.owner.messageHandler.obtainMessage(0, list).sendToTarget();
		}

		Logger.log(SpecialSellingFragment.class, SpecialSellingFragment.START_PAGE + " : " + SpecialSellingFragment.PAGE_SIZE);
	}
}
