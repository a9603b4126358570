/*
 * Turns a product-list response into the list of one Eleven tab. A replace answer installs a new
 * list and ItemAdapter and hides the loading layout. An append answer adds rows and ends the list
 * view's load-more state, or adds a tappable end footer when nothing comes back. On an append
 * failure the page offset is stepped back so the same page can be asked for again.
 */
package com.galbenex.chaobaida.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galbenex.chaobaida.model.Deal;
import com.galbenex.chaobaida.source.impl.ProductListParser;
import com.galbenex.chaobaidaone.R;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Handles a product page for the tab that asked; append adds to the list, otherwise the list and
 * adapter are replaced.
 */
class ElevenProductCallback extends AjaxCallBack {
	
	final Eleven eleven;
	
	/**
	 * True when the rows should extend the tab's list rather than replace it.
	 */
	private final boolean append;
	// The tab that asked, so the answer goes to it even when another tab shows by then.
	private final int page;
	
	ElevenProductCallback(Eleven eleven,boolean append){
		this.eleven = eleven;
		this.append = append;
		this.page = eleven.currentPage;
	}
	
	@Override
	public void onSuccess(Object t)
	{
		parseProducts((String) t) ;
	}
	
	public void parseProducts(String str)
	{	
		// The loading tip text is reset before any check, so a null result still clears a "retry"
		// text left by an earlier failure.
		List<Deal> deals = ProductListParser.getInstance().parseData(str);	
		
		eleven.loadingTips[page].setText("上拉加载更多潮品");
		
		if (deals != null)
		{			
			Log.v("jonas", deals.size()+"---");
			if (deals.size() > 0)
			{
				// An empty replace answer does nothing, so the tab's loading layout stays visible.
				if (append)
				{
					eleven.dataLists[page].addAll(deals);
					eleven.adapters[page].notifyDataSetChanged();
					eleven.listViews[page].onLoadMoreComplete();
				}
				else
				{
					eleven.dataLists[page] = deals;	
					// A new adapter is built on the new list, because the old adapter still points
					// at the list it was made with.
					eleven.adapters[page] = eleven.new ItemAdapter(eleven.dataLists[page]);
					eleven.listViews[page].setAdapter(eleven.adapters[page]);
					eleven.loadingLayouts[page].setVisibility(View.GONE);
				}					
			}
			else if (append)
			{
				// An empty append answer means the list has ended: the tip is hidden and a banner
				// footer is added that opens the fixed page in ElevenFooterClickListener.
				eleven.loadingTips[page].setVisibility(View.GONE);

				ImageView bottomImage = new ImageView(eleven.activity);
				bottomImage.setBackgroundResource(R.drawable.eleven_banner_bottom);
				// The footer listener receives this callback and reaches the Eleven screen through
				// its eleven field.
				bottomImage.setOnClickListener(new ElevenFooterClickListener(this));
				eleven.listViews[page].addFooterView(bottomImage);
			}
		}
	}
	
	@Override
	public void onFailure(Throwable t,int errorNo, String strMsg)
	{
		if (append)
		{
			eleven.loadingTips[page].setText("上拉重新加载");
			eleven.listViews[page].onLoadMoreComplete();
			// This undoes the increment made in ElevenLoadMoreListener. With pageSize 20, an
			// offset raised from 2 to 3 for skip 60 falls back to 2, so the next load-more asks
			// for skip 60 again.
			eleven.pageOffsets[page]--;
		}

		Toast.makeText(eleven.activity, "网络错误，请检查网络", Toast.LENGTH_SHORT)
				.show();
	}

}
