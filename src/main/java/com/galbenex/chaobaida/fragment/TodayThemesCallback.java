/*
 * Parses a successful today-themes response with CategoryParser into titleList. The first time the
 * result is non-null and todayCategories is still null, it builds a TitleTodayAdapter on the
 * activity, attaches it to todayListView and hides the loading layout. Later successes replace
 * titleList but reuse the existing adapter.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;

import com.galbenex.chaobaida.activity.TitleTodayAdapter;
import com.galbenex.chaobaida.source.impl.CategoryParser;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 今日主题列表的回调
 */
class TodayThemesCallback
extends AjaxCallBack
{
	final ShoppingFragment fragment;

	TodayThemesCallback(ShoppingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object t)
	{
		showTodayThemes((String)t);
	}

	public void showTodayThemes(String str)
	{
	    this.fragment.titleList = CategoryParser.getInstance().parseCategories(str);
		if ((this.fragment.titleList != null) && (this.fragment.todayCategories == null)){
			this.fragment.todayCategories = new TitleTodayAdapter(this.fragment.activity, this.fragment.titleList);
			this.fragment.todayListView.setAdapter(this.fragment.todayCategories);
			this.fragment.todayLoadingLayout.setVisibility(View.INVISIBLE);
		}
		return;
	    
	}
}
