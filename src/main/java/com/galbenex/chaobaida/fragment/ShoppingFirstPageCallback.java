package com.galbenex.chaobaida.fragment;

import android.widget.Toast;

import com.galbenex.chaobaida.source.ProductListSource;
import com.galbenex.chaobaida.source.impl.ProductListParser;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 第一页的回调 
 */
class ShoppingFirstPageCallback
extends AjaxCallBack
{
	final ShoppingFragment fragment;

	ShoppingFirstPageCallback(ShoppingFragment paramShoppingFragment)
	{
		fragment = paramShoppingFragment;
	}

	@Override
	public void onSuccess(Object paramObject)
	{
		showFirstPage((String)paramObject);
	}

	/**
	 * Replaces items rather than appending, so this must handle only the first page.
	 */
	public void showFirstPage(String paramString)
	{
        ProductListSource catParser = ProductListParser.getInstance();
	    this.fragment.items = catParser.parseResults(paramString);
		if (this.fragment.items != null)
		{
		    if (this.fragment.items != null && this.fragment.items.size() > 0)
            {
                ShoppingFragment shoppingFragment = this.fragment;
                ShoppingFragment fragment = this.fragment;
                // The page is post-incremented. With pageNumber 1, appendItems gets page 1 and
                // pageNumber becomes 2.
                int page = fragment.pageNumber;
                fragment.pageNumber = (page + 1);
                shoppingFragment.appendItems(page, this.fragment.pageSize);
                this.fragment.postLoadMore();
            }
		    // Loading layouts are hidden (8 = GONE) even when the parsed list is empty. Only a
		    // null result shows the toast.
		    this.fragment.falsLoadingLayout.setVisibility(8);
		    this.fragment.moreLoadingLayout.setVisibility(8);
		    this.fragment.loadMoreText.setVisibility(0);
		}
		else
		{
		    Toast.makeText(this.fragment.activity, "木有获得数据，请稍后重试", 0).show();
		}
	}

	@Override
	public void onFailure(Throwable paramThrowable, int errorNo, String strMsg)
	{
		// On failure only a toast is shown, and the loading layouts stay as they were.
		Toast.makeText(this.fragment.activity, "网络错误，请检查网络", 0).show();
	}
}
