/*
 * On a tap, the list view at eleven's currentPage jumps back to its first row, and that page's
 * go-top button is hidden.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;

class ResetClickListener
implements View.OnClickListener
{
	final Eleven eleven;

	ResetClickListener(Eleven eleven)
	{
		this.eleven = eleven;
	}

	@Override
	public void onClick(View view)
	{
		// Acts on the list and button at currentPage.
		this.eleven.listViews[this.eleven.currentPage].setSelection(0);
		this.eleven.goTopButtons[this.eleven.currentPage].setVisibility(View.INVISIBLE);
	}
}
