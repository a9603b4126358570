/*
 * Confirms deletion of one collection entry. With a network connection it starts a background
 * delete for the current user and that entry's id, logs the id, drops it from the local data
 * manager and plays the row's removal animation. Without a connection it only shows a no-network
 * toast.
 */
package com.galbenex.chaobaida.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.galbenex.chaobaida.net.NetworkUtil;
import com.galbenex.chaobaida.util.Logger;

class CollectionDeleteListener implements DialogInterface.OnClickListener {
	final CollectionActivity activity;
	private final int position;
	private final View view;

	CollectionDeleteListener(CollectionActivity activity, int i, View view) {
		this.activity = activity;
		position = i;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// All three reads of collections.get(position) come before playDeleteAnimation, whose
			// listener removes that entry from the list when the animation starts.
			activity.new DeleteCollectionThread(activity.app.getCurrentUser().getId(), activity.collections
					.get(position).getId()).start();
			Logger.log(CollectionActivity.class,
					activity.collections.get(position).getId());
			activity.dataManager.remove(activity.collections.get(position).getId());
			activity.playDeleteAnimation(view, position);
		} else {
			Toast.makeText(activity, "没有网络连接，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}
