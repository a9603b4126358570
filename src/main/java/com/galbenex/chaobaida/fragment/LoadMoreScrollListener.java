/*
 * Scroll listener for the past-offers list. When scrolling stops on the last row it starts a
 * LoadMoreThread, with at most one running at a time. Once the adapter holds 100 rows it switches
 * the footer to its finished view instead.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.galbenex.chaobaida.net.NetworkUtil;

// 加载更多监听器
class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final SpecialSellingFragment owner;

	private int lastVisibleIndex;

	/**
	 * The last started load; isAlive() is checked on it so that stopping the scroll during a
	 * running fetch starts nothing new.
	 */
	private Thread loadThread;

	LoadMoreScrollListener(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == owner.beforeAdapter.getCount() - 1) {
			// Loading stops once the adapter reaches 100 rows.
			if (owner.beforeAdapter.getCount() < 100) {
				if (NetworkUtil.isNetworkAvailable(owner.activity)) {
					// 上一次还没加载完就不再请求
					if (loadThread == null || !loadThread.isAlive()) {
						loadThread = new LoadMoreThread(LoadMoreScrollListener.this);
						loadThread.start();
					}
				} else {
					Toast.makeText(owner.activity, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				owner.footerLoading.setVisibility(View.GONE);
				owner.footerLoadingFinish.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Two is subtracted, so with first 10 and count 10 the index is 18; a load starts only
		// when this equals the adapter count minus 1.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1 - 1;
	}
}
