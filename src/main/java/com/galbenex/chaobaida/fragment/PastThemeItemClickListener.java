/*
 * Opens ThemeActivity for a tapped past-theme row, sending the oldTitleList entry at that position
 * as the serializable trendInfo extra along with a fixed title. The row position indexes
 * oldTitleList directly.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galbenex.chaobaida.activity.ThemeActivity;

import java.io.Serializable;

class PastThemeItemClickListener
implements AdapterView.OnItemClickListener
{
	final ShoppingFragment fragment;

	PastThemeItemClickListener(ShoppingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this.fragment.activity, ThemeActivity.class);
		intent.putExtra("trendInfo", (Serializable)this.fragment.oldTitleList.get(position));
		intent.putExtra("title", "往期特辑");
		this.fragment.startActivity(intent);
	}
}
