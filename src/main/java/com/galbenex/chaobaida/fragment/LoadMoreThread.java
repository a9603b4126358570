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
	 * Runs off the UI thread. Both static bounds move by 10 before the request, so from 0 to 10
	 * becomes from 10 to 20.
	 */
	@Override
	public void run() {
		// 每次增加10条
		SpecialSellingFragment.START_PAGE += 10;
		SpecialSellingFragment.PAGE_SIZE += 10;

		OfferSource provider = DiscountOfferParser.getInstance();
		List<FlashSale> list = provider.parseOffers(UrlBuilder.build("/mobileapp/get_temai_id?dire=yes&")
				+ "from=" + SpecialSellingFragment.START_PAGE + "&to=" + SpecialSellingFragment.PAGE_SIZE);
		if (list != null) {
			owner.owner.beforeList.addAll(list);
			// Message 0 is sent only after the rows are added, so the handler already sees them.
			owner.owner.messageHandler.sendEmptyMessage(0);
		}

		Logger.log(SpecialSellingFragment.class, SpecialSellingFragment.START_PAGE + " : " + SpecialSellingFragment.PAGE_SIZE);
	}
}
