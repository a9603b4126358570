package com.galbenex.chaobaida.fragment;

import com.galbenex.chaobaida.data.OfferProvider;
import com.galbenex.chaobaida.data.impl.SpecialSellingProvider;
import com.galbenex.chaobaida.util.UrlHelper;

// 获取往期数据
class RangeFetchThread extends Thread {

	final SpecialSellingFragment owner;

	RangeFetchThread(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	@Override
	public void run() {
		OfferProvider provider = SpecialSellingProvider.getInstance();
		// Replaces beforeList using the current static from and to bounds.
		owner.beforeList = provider.parseOffers(UrlHelper.build("/mobileapp/get_temai_id?dire=yes&")
				+ "from=" + SpecialSellingFragment.START_PAGE + "&to=" + SpecialSellingFragment.PAGE_SIZE);
		// A null or empty result only shows a toast. Both outcomes are posted to the UI thread,
		// since views are changed there.
		if (owner.beforeList == null || owner.beforeList.size() <= 0) {
			owner.activity.runOnUiThread(new RangeFetchErrorRunnable(RangeFetchThread.this));
		} else {
			// 添加适配器
			owner.activity.runOnUiThread(new RangeFetchSuccessRunnable(RangeFetchThread.this));
		}
	}
}
