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
		// Retrying reuses the same path as reaching the end of the scroll.
		this.fragment.onScrollEnd();
	}
}
