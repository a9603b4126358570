package com.galbenex.chaobaida.fragment;

import android.view.View;

class ResetClickListener
implements View.OnClickListener
{
	final Eleven eleven;

	ResetClickListener(Eleven paramEleven)
	{
		eleven = paramEleven;
	}

	@Override
	public void onClick(View paramView)
	{
		// Acts on the list and button at currentPage. Setting visibility 4 means INVISIBLE.
		this.eleven.listViews[this.eleven.currentPage].setSelection(0);
		this.eleven.goTopButtons[this.eleven.currentPage].setVisibility(4);
	}
}
