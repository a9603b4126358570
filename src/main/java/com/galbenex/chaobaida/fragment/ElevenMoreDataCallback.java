/*
 * Appends a further page of products to one ElevenFragment tab. The result is judged by whether
 * the tab's list grew: growth draws another batch of columns, while no growth marks the tab as
 * ended and shows its banner image. Both paths and the failure path clear the tab's loading flag.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;
import android.widget.Toast;

import com.galbenex.chaobaida.model.Deal;
import com.galbenex.chaobaida.source.impl.ProductListParser;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

class ElevenMoreDataCallback extends AjaxCallBack {	
	
	final ElevenFragment fragment;
	// The tab that asked, so the answer goes to it even when another tab shows by then.
	final int page;
	
	ElevenMoreDataCallback(ElevenFragment fragment){
		this.fragment = fragment;
		// The tab index is taken here, so the request's tab must be showing when this callback is
		// made.
		this.page = fragment.currentPage;
	}
	
	@Override
	public void onSuccess(Object t) {
		appendPage((String) t);
	}

	public void appendPage(String str) {
		// The count is taken before parsing, so a null or empty parse result leaves the size
		// unchanged and falls into the end branch.
		int oldCount = fragment.dataLists[page].size();

		List<Deal> items = ProductListParser
				.getInstance().parseData(str);
		if (items != null) {
			fragment.dataLists[page].addAll(items);
		}

		// Example: 20 items before and 20 parsed gives 40, which is more than 20, so columns are
		// filled; 20 before and none parsed marks the end.
		if (fragment.dataLists[page].size() > oldCount) {
			// Columns are drawn for the showing tab only; another tab draws the rows on its next
			// bottom.
			if (page == fragment.currentPage && fragment.dataLists[page] != null && fragment.dataLists[page].size() > 0) {
				
				// The post-increment hands fillColumns the tab's current page index and moves it
				// on for the next batch.
				fragment.fillColumns(fragment.pageIndexes[page]++, fragment.pageSize);					
				
			}
			fragment.secondaryLoadingLayouts[page].setVisibility(View.GONE);
			fragment.loadMoreTips[page].setVisibility(View.VISIBLE);
			
		} else {
			
			
			// The end flag is set only here, when a successful answer added nothing; a failed
			// request never sets it.
			fragment.endFlags[page] = true;

			fragment.secondaryLoadingLayouts[page].setVisibility(View.GONE);
			fragment.bannerImages[page].setVisibility(View.VISIBLE);
			Toast.makeText(fragment.activity, "已经木有了", Toast.LENGTH_SHORT)
					.show();
		}

		// Cleared on both success branches, just as onFailure clears it.
		fragment.loadingFlags[page] = false;
	}
	
	@Override
	public void onFailure(Throwable t,int errorNo, String strMsg) {
		// Failure hides the load-more tip too, unlike the success paths, which show it.
		fragment.secondaryLoadingLayouts[page].setVisibility(View.GONE);
		fragment.loadMoreTips[page].setVisibility(View.GONE);
		fragment.loadingFlags[page] = false;
		Toast.makeText(fragment.activity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
	}

}
