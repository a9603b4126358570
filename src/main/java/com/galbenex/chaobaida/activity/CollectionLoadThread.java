/*
 * Fetches the current user's collected items off the main thread and stores them in
 * activity.collections. It then posts either a list refresh or an empty-state runnable to the UI
 * thread.
 */
package com.galbenex.chaobaida.activity;

import com.galbenex.chaobaida.source.impl.ServerOfferParser;
import com.galbenex.chaobaida.util.Logger;
import com.galbenex.chaobaida.util.UrlBuilder;

class CollectionLoadThread extends Thread {

	CollectionLoadThread(CollectionActivity activity) {
		this.activity = activity;
	}

	final CollectionActivity activity;

	@Override
	public void run() {
		Logger.log(CollectionActivity.class, "获取服务器数据");
		// 获取服务器数据
		activity.collections = ServerOfferParser.getInstance().parseOffers(
				UrlBuilder.build("/mobileapp/getCltsItem?_id=" + activity.app.getCurrentUser().getId()));
		// A null result shows the empty state instead and leaves collections null for any later
		// reader.
		if (activity.collections != null) {
			activity.runOnUiThread(new RefreshListRunnable(this));
			Logger.log(CollectionActivity.class, "iPrice = " + String.valueOf(activity.collections));
		} else {
			activity.runOnUiThread(new ShowEmptyStateRunnable(this));
		}

	}

}
