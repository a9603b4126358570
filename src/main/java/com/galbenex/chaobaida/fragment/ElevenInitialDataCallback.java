/*
 * Handles the answer to a tab's first product request on ElevenFragment. A parsed list is stored
 * for the showing tab and its first batch of columns is drawn, then the loading views are swapped
 * for the load-more tip.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;
import android.widget.Toast;

import com.galbenex.chaobaida.source.ProductListSource;
import com.galbenex.chaobaida.source.impl.ProductListParser;

import net.tsz.afinal.http.AjaxCallBack;

class ElevenInitialDataCallback extends AjaxCallBack {	
	
	final ElevenFragment fragment;
	
	ElevenInitialDataCallback(ElevenFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(Object t)
	{
		parseFirstPage((String) t) ;
	}
	
	/**
	 * A null parse result shows only a toast, and the loading views stay visible; an empty list
	 * hides them without drawing anything.
	 */
	public void parseFirstPage(String str)
	{
		ProductListSource parser = ProductListParser.getInstance();
		// The index is read when the answer arrives, so the list goes to whichever tab is showing
		// at that moment.
		fragment.dataLists[fragment.currentPage] = parser.parseData(str);
		if (fragment.dataLists[fragment.currentPage] != null) {
			if (fragment.dataLists[fragment.currentPage].size() > 0) {
				
				// The post-increment passes the tab's current page index and then moves it on;
				// with index 0, fillColumns gets 0 and the stored index becomes 1.
				fragment.fillColumns(fragment.pageIndexes[fragment.currentPage]++, fragment.pageSize);
				fragment.postDelayedCheck();
			}
			fragment.loadingLayouts[fragment.currentPage].setVisibility(View.GONE);
			fragment.secondaryLoadingLayouts[fragment.currentPage].setVisibility(View.GONE);
			fragment.loadMoreTips[fragment.currentPage].setVisibility(View.VISIBLE);
			
		} else {
			Toast.makeText(fragment.activity, "木有获得数据，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onFailure(Throwable t,int errorNo, String strMsg)
	{		
		
		// A failure only shows a toast and leaves every loading view as it was.
		Toast.makeText(fragment.activity, "网络错误，请检查网络", Toast.LENGTH_SHORT)
				.show();
	}

}
