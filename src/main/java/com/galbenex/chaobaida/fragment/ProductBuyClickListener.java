/*
 * Starts ShoppingActiviy for the one deal captured at construction, sending its getTaobao value as
 * TAOBAO and its getIid value as iid. The target class is resolved against getActivity, while
 * fragment.activity does the launch.
 */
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
	public void onClick(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("TAOBAO", this.deal.getTaobao());
		intent.putExtra("iid", this.deal.getIid());
		intent.setClass(this.fragment.getActivity(), ShoppingActiviy.class);
		this.fragment.activity.startActivity(intent);
	}
}
