package com.galbenex.chaobaida.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 收到消息后刷新列表适配器
 */
class AdapterRefreshHandler
	extends Handler
{
	final SpecialSellingFragment fragment;

	/**
	 * Handler() binds to the looper of the thread that constructs it.
	 */
	AdapterRefreshHandler(SpecialSellingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Code 0 (more past rows) adds its rows and refreshes beforeAdapter, code 1 (a like's
		// answer) tomorrowAdapter. Any other code is ignored.
		switch (msg.what)
		{
			default:
				break;
			case 0:
				fragment.beforeList.addAll((List) msg.obj);
				fragment.beforeAdapter.notifyDataSetChanged();
				break;
			case 1:
				fragment.tomorrowAdapter.notifyDataSetChanged();
				break;
		}
	}
}
