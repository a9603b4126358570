/*
 * Launches ShoppingActiviy with two extras from the deal given to the constructor: TAOBAO from
 * getTaobao and iid from getIid. getActivity supplies the context for the target class, and
 * fragment.activity starts it.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.view.View;

import com.galbenex.chaobaida.activity.ShoppingActiviy;
import com.galbenex.chaobaida.model.Deal;

class ProductClickListener
implements View.OnClickListener
{
	final ShoppingFragment fragment;
	private final Deal deal;

	ProductClickListener(ShoppingFragment fragment, Deal deal)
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
