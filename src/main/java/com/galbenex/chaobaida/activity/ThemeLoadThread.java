/*
 * Fetches a theme's item list on a worker thread with a limit of 50 and stores it in
 * activity.trendList. It then posts the success or failure runnable to the UI thread.
 */
package com.galbenex.chaobaida.activity;

import android.util.Log;

import com.galbenex.chaobaida.source.impl.DetailParser;
import com.galbenex.chaobaida.util.UrlBuilder;

class ThemeLoadThread extends Thread {

	ThemeLoadThread(final ThemeActivity activity, final String trendId) {

		this.activity = activity;
		this.themeId = trendId;

	}

	final ThemeActivity activity;

	private final String themeId;

	@Override
	public void run() {
		// trendList is written here off the UI thread, before either runnable is posted, so the
		// runnables see the new value.
		activity.trendList = DetailParser.getInstance().parseDetail(UrlBuilder.build("/qz/blog/get_detail?_id=") + themeId + "&limit=50");
		if (activity.trendList != null) {
			Log.e("tobin", "size========" + activity.trendList.getItems().size());
			activity.runOnUiThread(new ThemeLoadSuccessRunnable(this));
		} else {
			activity.runOnUiThread(new ThemeLoadFailureRunnable(this));
		}
	}

}
