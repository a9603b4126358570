package com.galbenex.chaobaida.fragment;

import android.view.View;

class GoTopClickListener
implements View.OnClickListener
{
	final ShoppingFragment fragment;

	GoTopClickListener(ShoppingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		// The go-top button reuses the same path as reaching the top of the scroll.
		this.fragment.onTop();
	}
}
