package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.view.View;

import com.galbenex.chaobaida.activity.ShoppingActiviy;
import com.galbenex.chaobaida.model.Deal;

class ProductBuyClickListener
implements View.OnClickListener
{
	final ShoppingFragment fragment;
	private final Deal deal;

	ProductBuyClickListener(ShoppingFragment fragment, Deal deal)
	{
		this.fragment = fragment;
		this.deal = deal;
	}

	@Override
	public void onClick(View paramView)
	{
		// Same extras and target as ProductClickListener. A click on buy and on the item lead to
		// the same screen.
		Intent localIntent = new Intent();
		localIntent.putExtra("TAOBAO", this.deal.getTaobao());
		localIntent.putExtra("iid", this.deal.getIid());
		localIntent.setClass(this.fragment.getActivity(), ShoppingActiviy.class);
		this.fragment.activity.startActivity(localIntent);
	}
}
