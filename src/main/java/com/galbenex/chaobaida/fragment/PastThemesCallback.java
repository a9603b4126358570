/*
 * Parses a successful past-themes response with CategoryParser into oldTitleList. The first
 * non-null result, while pastCategories is still null, builds a TitleTodayAdapter on the
 * application context, attaches it to pastListView and hides the loading layout. Later successes
 * replace oldTitleList but keep the adapter already set.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;

import com.galbenex.chaobaida.activity.TitleTodayAdapter;
import com.galbenex.chaobaida.source.impl.CategoryParser;

import net.tsz.afinal.http.AjaxCallBack;

class PastThemesCallback
extends AjaxCallBack
{
    final ShoppingFragment fragment;

    PastThemesCallback(ShoppingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t)
    {
        showPastThemes((String)t);
    }

    public void showPastThemes(String str)
    {
        this.fragment.oldTitleList = CategoryParser.getInstance().parseCategories(str);
        if ((this.fragment.oldTitleList != null) && (this.fragment.pastCategories == null))
        {
            this.fragment.pastCategories = new TitleTodayAdapter(this.fragment.activity.getApplicationContext(), this.fragment.oldTitleList);
            this.fragment.pastListView.setAdapter(this.fragment.pastCategories);
            this.fragment.pastLoadingLayout.setVisibility(View.INVISIBLE);
        }
    }
}
