package com.galbenex.chaobaida.fragment;

import android.view.View;

class ReloadClickListener
implements View.OnClickListener
{
	final ShoppingFragment fragment;

	ReloadClickListener(ShoppingFragment paramShoppingFragment)
	{
		fragment = paramShoppingFragment;
	}

	@Override
	public void onClick(View paramView)
	{
		// The go-top button reuses the same path as reaching the top of the scroll.
		this.fragment.onTop();
	}
}
