package com.galbenex.chaobaida.activity;

import android.view.View;

/**
 * Runs a UI refresh once the collection load is done: hides loading, shows tips if empty, updates
 * the count.
 */
class RefreshListRunnable implements Runnable {
	final CollectionLoadThread outer;

	RefreshListRunnable(CollectionLoadThread loadThread) {
		outer = loadThread;
	}

	@Override
	public void run() {
		outer.activity.loadingLayout.setVisibility(View.GONE);
		if (outer.activity.collections.size() == 0) {
			outer.activity.tipsLayout.setVisibility(View.VISIBLE);
		}
		// The adapter is created and attached only on the first run; later runs keep the existing
		// one.
		if (outer.activity.adapter == null) {
			outer.activity.adapter = outer.activity.new CollectionAdapter();
			outer.activity.listView.setAdapter(outer.activity.adapter);
		}
		outer.activity.itemCountText.setText("你喜欢了" + outer.activity.collections.size() + "款宝贝");
	}
}
