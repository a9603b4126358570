/*
 * Toggles the extra filter panel returnLayout. A tap while it is visible hides it and gives the
 * button a down arrow. In any other state (invisible or gone) the tap shows the panel with an up
 * arrow.
 */
package com.galbenex.chaobaida.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.galbenex.chaobaidaone.R;

/**
 * 更多筛选按钮点击监听器，用来收回去
 */
class FilterToggleListener
implements View.OnClickListener
{
	final ShoppingFragment fragment;

	FilterToggleListener(ShoppingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		if (this.fragment.returnLayout.getVisibility() == View.VISIBLE)
		{
			this.fragment.returnLayout.setVisibility(View.GONE);
			this.fragment.returnButton.setText("更多筛选 ");
			Drawable downIcon = this.fragment.getResources().getDrawable(R.drawable.search_down);
			// setCompoundDrawables draws with the drawable's own bounds, which start out empty, so
			// the bounds are set to the drawable's minimum size first.
			downIcon.setBounds(0, 0, downIcon.getMinimumWidth(), downIcon.getMinimumHeight());
			this.fragment.returnButton.setCompoundDrawables(null, null, downIcon, null);
		}
		else
		{
			this.fragment.returnLayout.setVisibility(View.VISIBLE);
			this.fragment.returnButton.setText("收回去 ");
			Drawable upIcon = this.fragment.getResources().getDrawable(R.drawable.search_up);
			upIcon.setBounds(0, 0, upIcon.getMinimumWidth(), upIcon.getMinimumHeight());
			this.fragment.returnButton.setCompoundDrawables(null, null, upIcon, null);
		}
	}
}
