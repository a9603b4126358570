package com.galbenex.chaobaida.fragment;

import com.galbenex.chaobaida.data.OfferProvider;
import com.galbenex.chaobaida.data.impl.SpecialSellingProvider;
import com.galbenex.chaobaida.util.UrlHelper;

// 获取今日数据
class TodayFetchThread extends Thread {

	final SpecialSellingFragment owner;

	TodayFetchThread(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	@Override
	public void run() {
		OfferProvider provider = SpecialSellingProvider.getInstance();
		// Replaces todayList off the UI thread. A null or empty result goes to the error toast, so
		// the update runnable can read item 0.
		owner.todayList = provider.parseOffers(UrlHelper.build("/mobileapp/get_temai_id"));
		if (owner.todayList == null || owner.todayList.size() <= 0) {
			owner.activity.runOnUiThread(new TodayErrorRunnable(TodayFetchThread.this));
		} else {
			// 处理成功
			owner.activity.runOnUiThread(new TodayUpdateRunnable(TodayFetchThread.this));
		}
	}
}
