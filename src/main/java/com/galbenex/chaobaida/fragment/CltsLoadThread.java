/*
 * Thread that fetches the current user's collected offers and keeps only their ids in the
 * fragment's likedIds list.
 */
package com.galbenex.chaobaida.fragment;

import com.galbenex.chaobaida.source.OfferSource;
import com.galbenex.chaobaida.source.impl.ServerOfferParser;
import com.galbenex.chaobaida.model.FlashSale;
import com.galbenex.chaobaida.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

// 加载喜欢的列表
class CltsLoadThread extends Thread {

	final SpecialSellingFragment owner;

	CltsLoadThread(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	@Override
	public void run() {
		OfferSource provider = ServerOfferParser.getInstance();
		List<FlashSale> likeList = provider.parseOffers(UrlBuilder
				.build("/mobileapp/getCltsItem?_id=" + owner.app.getCurrentUser().getId()));
		// A null result leaves the previous likedIds untouched; on success the list is rebuilt
		// rather than appended to.
		if (likeList != null) {
			owner.likedIds = new ArrayList<String>();
			for (FlashSale fs : likeList) {
				owner.likedIds.add(fs.getId());
			}
		}
	}
}
