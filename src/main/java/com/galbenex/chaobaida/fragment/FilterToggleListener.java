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

	FilterToggleListener(ShoppingFragment paramShoppingFragment)
	{
		fragment = paramShoppingFragment;
	}

	@Override
	public void onClick(View paramView)
	{
		// Only VISIBLE (0) counts as open. INVISIBLE or GONE both lead to expanding.
		if (this.fragment.returnLayout.getVisibility() == 0)
		{
			this.fragment.returnLayout.setVisibility(8);
			this.fragment.returnButton.setText("更多筛选 ");
			Drawable localDrawable2 = this.fragment.getResources().getDrawable(R.drawable.search_down);
			// setCompoundDrawables does not size the drawable itself. Without explicit bounds the
			// icon would not show.
			localDrawable2.setBounds(0, 0, localDrawable2.getMinimumWidth(), localDrawable2.getMinimumHeight());
			this.fragment.returnButton.setCompoundDrawables(null, null, localDrawable2, null);
		}
		else
		{
			this.fragment.returnLayout.setVisibility(0);
			this.fragment.returnButton.setText("收回去 ");
			Drawable localDrawable1 = this.fragment.getResources().getDrawable(R.drawable.search_up);
			localDrawable1.setBounds(0, 0, localDrawable1.getMinimumWidth(), localDrawable1.getMinimumHeight());
			this.fragment.returnButton.setCompoundDrawables(null, null, localDrawable1, null);
		}
	}
}
