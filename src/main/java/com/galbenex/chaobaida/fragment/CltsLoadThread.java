package com.galbenex.chaobaida.fragment;

import com.galbenex.chaobaida.data.OfferProvider;
import com.galbenex.chaobaida.data.impl.CollectedItemProvider;
import com.galbenex.chaobaida.model.FlashSale;
import com.galbenex.chaobaida.util.UrlHelper;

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
		OfferProvider provider = CollectedItemProvider.getInstance();
		List<FlashSale> likeList = provider.parseOffers(UrlHelper
				.build("/mobileapp/getCltsItem?_id=" + owner.app.getUser().getId()));
		// On null, likedIds keeps its old value. Otherwise it is replaced with a fresh list of
		// item ids.
		if (likeList != null) {
			owner.likedIds = new ArrayList<String>();
			for (FlashSale fs : likeList) {
				owner.likedIds.add(fs.getItemId());
			}
		}
	}
}
