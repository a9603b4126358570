/*
 * Opens ThemeActivity for a tapped row of today's themes, sending the titleList entry at that
 * position as the serializable trendInfo extra with a fixed title. The row position indexes
 * titleList directly.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galbenex.chaobaida.activity.ThemeActivity;

import java.io.Serializable;

class TodayThemeItemClickListener
implements AdapterView.OnItemClickListener
{
	final ShoppingFragment fragment;

	TodayThemeItemClickListener(ShoppingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this.fragment.activity, ThemeActivity.class);
		intent.putExtra("trendInfo", (Serializable)this.fragment.titleList.get(position));
		intent.putExtra("title", "今日主题");
		this.fragment.startActivity(intent);
	}
}
