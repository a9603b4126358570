// Stand-in for the PLA library's MultiColumnListView: a one-column list with headers and footers that asks its load-more listener for more when its last row shows.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener loadMoreListener;
	private boolean loadingMore;

	/** 列表自己的滚动监听：最后一行露出时加载更多，直到 onLoadMoreComplete() 报告加载完成 */
	public final PLA_AbsListView.OnScrollListener scrollListener = new PLA_AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (!loadingMore && loadMoreListener != null
					&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
					&& firstVisibleItem + visibleItemCount >= totalItemCount) {
				loadingMore = true;
				loadMoreListener.onLoadMore();
			}
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(scrollListener);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
	}
}
