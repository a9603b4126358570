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

	TodayThemeItemClickListener(ShoppingFragment paramShoppingFragment)
	{
		fragment = paramShoppingFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		Intent localIntent = new Intent(this.fragment.activity, ThemeActivity.class);
		// Position indexes titleList directly. The element must be Serializable or the cast
		// throws.
		localIntent.putExtra("trendInfo", (Serializable)this.fragment.titleList.get(paramInt));
		localIntent.putExtra("title", "今日主题");
		this.fragment.startActivity(localIntent);
	}
}
