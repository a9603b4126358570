/*
 * Updates the collection screen after a load. It hides the loading layout and shows the empty tips
 * when no collections exist. On the first run only, it creates and attaches the adapter. Finally
 * it writes the liked-item count.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;

class RefreshListRunnable implements Runnable {
	final CollectionLoadThread loadThread;

	RefreshListRunnable(CollectionLoadThread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public void run() {
		loadThread.activity.loadingLayout.setVisibility(View.GONE);
		if (loadThread.activity.collections.size() == 0) {
			loadThread.activity.tipsLayout.setVisibility(View.VISIBLE);
		}
		if (loadThread.activity.adapter == null) {
			loadThread.activity.adapter = loadThread.activity.new CollectionAdapter();
			loadThread.activity.listView.setAdapter(loadThread.activity.adapter);
		}
		// With 3 collections the text reads 你喜欢了3款宝贝.
		loadThread.activity.itemCountText.setText("你喜欢了" + loadThread.activity.collections.size() + "款宝贝");
	}
}
