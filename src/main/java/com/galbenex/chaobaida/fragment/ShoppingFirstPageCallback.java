/*
 * Parses the first product page into the fragment's items, replacing whatever was there, and shows
 * it. A failed request only shows a network-error toast.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;
import android.widget.Toast;

import com.galbenex.chaobaida.source.impl.ProductListParser;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 第一页的回调 
 */
class ShoppingFirstPageCallback
extends AjaxCallBack
{
	final ShoppingFragment fragment;

	ShoppingFirstPageCallback(ShoppingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object t)
	{
		showFirstPage((String)t);
	}

	public void showFirstPage(String str)
	{
	    this.fragment.items = ProductListParser.getInstance().parseResults(str);
		if (this.fragment.items != null)
		{
		    // A non-empty list appends items using the old page number, then the number advances.
		    // With pageNumber 1, appendItems(1, pageSize) runs and pageNumber becomes 2.
		    if (this.fragment.items != null && this.fragment.items.size() > 0)
            {
                int page = fragment.pageNumber;
                fragment.pageNumber = (page + 1);
                this.fragment.appendItems(page, this.fragment.pageSize);
                this.fragment.postLoadMore();
            }
		    // An empty but non-null list still hides both loading layouts and shows the footer
		    // text.
		    this.fragment.fallsLoadingLayout.setVisibility(View.GONE);
		    this.fragment.moreLoadingLayout.setVisibility(View.GONE);
		    this.fragment.loadMoreText.setVisibility(View.VISIBLE);
		}
		else
		{
		    // A null parse leaves both loading layouts as they were and only shows the toast.
		    Toast.makeText(this.fragment.activity, "木有获得数据，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg)
	{
		Toast.makeText(this.fragment.activity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
	}
}
