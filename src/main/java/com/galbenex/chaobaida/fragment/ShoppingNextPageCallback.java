/*
 * Appends the next product page to the fragment's existing items and tells the user when nothing
 * was added. On success the response is parsed and its rows are added. On failure both the spinner
 * and the footer text are hidden and a network-error toast is shown.
 */
package com.galbenex.chaobaida.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galbenex.chaobaida.source.ProductListSource;
import com.galbenex.chaobaida.source.impl.ProductListParser;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.List;

class ShoppingNextPageCallback
extends AjaxCallBack
{
	final ShoppingFragment fragment;

	ShoppingNextPageCallback(ShoppingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object t)
	{
		appendPage((String)t);
	}

	public void appendPage(String str)
	{
		// The size before parsing is kept to tell whether this page grew the list. For that, items
		// must already be non-null from the first page.
		int selectionIndex = this.fragment.items.size();
		ProductListSource catParser = ProductListParser.getInstance();
        Log.e("tlee", "log----------------"+this.fragment.items.size());

        List list = catParser.parseResults(str);
        if (list != null)
            this.fragment.items.addAll(list);
        Log.e("tlee", "log----------------"+this.fragment.items.size());
        Log.e("tlee", "log----------------"+this.fragment.pageNumber);
        // canLoadMore is set to true on every successful response, whether or not any rows
        // arrived.
        this.fragment.canLoadMore = true;
		// Growth alone drives the page step. With 20 items before and 10 parsed, 30 exceeds 20, so
		// appendItems gets the current pageNumber (say 3) and pageNumber moves to 4.
		if (this.fragment.items.size() > selectionIndex)
		{
		    if (this.fragment.items != null && this.fragment.items.size() > 0)
            {
                int page = fragment.pageNumber;
                fragment.pageNumber = (page + 1);
                this.fragment.appendItems(page, this.fragment.pageSize);
            }
		}
		else
		{
			Toast.makeText(this.fragment.activity, "木有获得数据，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		// The spinner gives way to the footer text whether or not the page added anything.
		this.fragment.moreLoadingLayout.setVisibility(View.GONE);
		this.fragment.loadMoreText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg)
	{
	    this.fragment.moreLoadingLayout.setVisibility(View.GONE);
	    this.fragment.loadMoreText.setVisibility(View.GONE);
		Toast.makeText(this.fragment.activity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
	}
}
