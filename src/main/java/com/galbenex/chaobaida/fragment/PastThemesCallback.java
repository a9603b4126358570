package com.galbenex.chaobaida.fragment;

import com.galbenex.chaobaida.activity.TitleTodayAdapter;
import com.galbenex.chaobaida.source.CategorySource;
import com.galbenex.chaobaida.source.impl.CategoryParser;

import net.tsz.afinal.http.AjaxCallBack;

class PastThemesCallback
extends AjaxCallBack
{
    final ShoppingFragment fragment;

    PastThemesCallback(ShoppingFragment paramShoppingFragment)
    {
        fragment = paramShoppingFragment;
    }

    @Override
    public void onSuccess(Object paramObject)
    {
        showPastThemes((String)paramObject);
    }

    public void showPastThemes(String paramString)
    {
        CategorySource catParser = CategoryParser.getInstance();
        // oldTitleList is replaced on every success. The adapter is created only once, while
        // pastCategories is null.
        this.fragment.oldTitleList = catParser.parseCategories(paramString);
        if ((this.fragment.oldTitleList != null) && (this.fragment.pastCategories == null))
        {
            // The adapter gets the application context, not the activity.
            this.fragment.pastCategories = new TitleTodayAdapter(this.fragment.activity.getApplicationContext(), this.fragment.oldTitleList);
            this.fragment.pastListView.setAdapter(this.fragment.pastCategories);
            this.fragment.pastLoadingLayout.setVisibility(4);
        }
    }
}
