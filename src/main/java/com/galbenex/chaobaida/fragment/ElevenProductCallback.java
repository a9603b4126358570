package com.galbenex.chaobaida.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galbenex.chaobaida.model.Deal;
import com.galbenex.chaobaida.source.impl.ProductListParser;
import com.galbenex.chaobaidaone.R;

import java.util.List;

import net.tsz.afinal.e.a_2;

/**
 * Handles a product page for the current tab; append adds to the list, otherwise the list and
 * adapter are replaced.
 */
class ElevenProductCallback extends a_2 {
	
	final Eleven eleven;
	
	private final boolean append;
	
	ElevenProductCallback(Eleven eleven,boolean append){
		this.eleven = eleven;
		this.append = append;
	}
	
	@Override
	public void a(Object t)
	{
		String info = (String) t;
				
		parseProducts(info) ;
	}
	
	public void parseProducts(String str)
	{	
		// A null result changes nothing but the tip text.
		List<Deal> deals = ProductListParser.getInstance().parseData(str);	
		
		// Reset first, so an earlier "reload" prompt clears on any success.
		eleven.loadingTips[eleven.currentPage].setText("上拉加载更多潮品");
		
		if (deals != null)
		{			
			Log.v("jonas", deals.size()+"---");
			// An empty first load does nothing, leaving the loading layout visible.
			if (deals.size() > 0)
			{
				if (append)
				{
					eleven.dataLists[eleven.currentPage].addAll(deals);
					eleven.adapters[eleven.currentPage].notifyDataSetChanged();
					eleven.listViews[eleven.currentPage].a();
				}
				else
				{
					eleven.dataLists[eleven.currentPage] = deals;	
					eleven.adapters[eleven.currentPage] = eleven.new ItemAdapter(eleven.dataLists[eleven.currentPage]);
					eleven.listViews[eleven.currentPage].setAdapter(eleven.adapters[eleven.currentPage]);
					eleven.loadingLayouts[eleven.currentPage].setVisibility(View.GONE);
				}					
			}
			else if (append)
			{
				eleven.loadingTips[eleven.currentPage].setVisibility(View.GONE);

				ImageView bottomImage = new ImageView(eleven.activity);
				bottomImage.setBackgroundResource(R.drawable.eleven_banner_bottom);
				bottomImage.setOnClickListener(new ElevenFooterClickListener(this));
				eleven.listViews[eleven.currentPage].e(bottomImage);
			}
		}
	}
	
	@Override
	public void a(Throwable arg0,int errorNo, String strMsg)
	{
		// Undoes the increment made before the request, so the next load-more asks for the same
		// skip again.
		if (append)
		{
			eleven.loadingTips[eleven.currentPage].setText("上拉重新加载");
			eleven.listViews[eleven.currentPage].a();
			eleven.pageOffsets[eleven.currentPage]--;
		}

		// Results and errors land on whichever page is current when the response arrives.
		Toast.makeText(eleven.activity, "网络错误，请检查网络", Toast.LENGTH_SHORT)
				.show();
	}

}
