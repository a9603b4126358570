// Stand-in for the PLA library's MultiColumnListView: a one-column list with headers and footers that asks its load-more listener for more when its last row shows.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {

	/** OnLoadMoreListener */
	public interface c {
		void a();
	}

	private c loadMoreListener;
	private boolean loadingMore;

	/** 列表自己的滚动监听：最后一行露出时加载更多，直到 a() 报告加载完成 */
	public final PLA_AbsListView.c a = new PLA_AbsListView.c() {
		@Override
		public void a(PLA_AbsListView view, int scrollState) {
		}

		@Override
		public void a(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (!loadingMore && loadMoreListener != null
					&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
					&& firstVisibleItem + visibleItemCount >= totalItemCount) {
				loadingMore = true;
				loadMoreListener.a();
			}
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(a);
	}

	public void setOnLoadMoreListener(c listener) {
		loadMoreListener = listener;
	}

	/** onLoadMoreComplete */
	public void a() {
		loadingMore = false;
	}

	/** setSelection：回到第 position 行 */
	public void i(int position) {
		setSelection(position);
	}

	/** addHeaderView */
	public void c(View header) {
		addHeaderView(header);
	}

	/** addFooterView */
	public void e(View footer) {
		addFooterView(footer);
	}
}
