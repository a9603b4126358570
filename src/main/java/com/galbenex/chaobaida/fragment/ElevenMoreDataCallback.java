package com.galbenex.chaobaida.fragment;

import android.view.View;
import android.widget.Toast;

import com.galbenex.chaobaida.model.Deal;
import com.galbenex.chaobaida.source.impl.ProductListParser;

import java.util.List;

import net.tsz.afinal.e.a_2;

/**
 * Appends the next page for the current tab and detects the end of data.
 */
class ElevenMoreDataCallback extends a_2 {	
	
	final ElevenFragment fragment;
	
	ElevenMoreDataCallback(ElevenFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void a(Object t) {
		String info = (String) t;

		appendPage(info);
	}

	public void appendPage(String str) {
		// Read before parsing so growth can be measured; needs a list from the first load.
		int oldCount = fragment.dataLists[fragment.currentPage].size();

		List<Deal> items = ProductListParser
				.getInstance().parseData(str);
		if (items != null) {
			fragment.dataLists[fragment.currentPage].addAll(items);
		}

		// A null or empty parse leaves the size unchanged and takes the end branch.
		if (fragment.dataLists[fragment.currentPage].size() > oldCount) {
			if (fragment.dataLists[fragment.currentPage] != null && fragment.dataLists[fragment.currentPage].size() > 0) {
				
				fragment.fillColumns(fragment.pageIndexes[fragment.currentPage]++, fragment.pageSize);					
				
			}
			fragment.secondaryLoadingLayouts[fragment.currentPage].setVisibility(View.GONE);
			fragment.loadMoreTips[fragment.currentPage].setVisibility(View.VISIBLE);
			
		} else {
			
			
			// Only a response that adds nothing sets this; network failures do not.
			fragment.endFlags[fragment.currentPage] = true;

			fragment.secondaryLoadingLayouts[fragment.currentPage].setVisibility(View.GONE);
			fragment.bannerImages[fragment.currentPage].setVisibility(View.VISIBLE);
			Toast.makeText(fragment.activity, "已经木有了", Toast.LENGTH_SHORT)
					.show();
		}

		// Cleared on every response path so another load can start.
		fragment.loadingFlags[fragment.currentPage] = false;
	}
	
	@Override
	public void a(Throwable arg0,int errorNo, String strMsg) {
		fragment.secondaryLoadingLayouts[fragment.currentPage].setVisibility(View.GONE);
		fragment.loadMoreTips[fragment.currentPage].setVisibility(View.GONE);
		// Cleared here as well, so a failed load does not block the next one.
		fragment.loadingFlags[fragment.currentPage] = false;
		Toast.makeText(fragment.activity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
	}

}
