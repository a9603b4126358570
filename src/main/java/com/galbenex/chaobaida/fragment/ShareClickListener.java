/*
 * Handles the title bar's share button by logging a share_click analytics event with one fixed
 * label. Only when NetworkUtil reports no network does it also show a short toast; otherwise
 * nothing more happens.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaida.widget.TitleView;

import java.util.HashMap;

/**
 * 分享按钮点击监听器
 */
class ShareClickListener
implements TitleView.ShareCallback
{
	final ShoppingFragment fragment;

	ShareClickListener(ShoppingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onShareClick(View view)
	{
		HashMap map = new HashMap();
		map.put("share", "逛街分享");
		Analytics.onEvent(this.fragment.activity.getBaseContext(), "share_click", map);
		if (!NetworkUtil.isNetworkAvailable(this.fragment.activity))
			Toast.makeText(this.fragment.activity, "亲,网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
	}
}
