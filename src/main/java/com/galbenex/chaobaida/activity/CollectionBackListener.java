/*
 * Closes the collection screen when its back control is clicked, then plays the left-in/left-out
 * animation pair as the screen leaves.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;

import com.galbenex.chaobaidaone.R;

class CollectionBackListener implements View.OnClickListener {

	CollectionBackListener(CollectionActivity activity) {
		this.activity = activity;
	}

	final CollectionActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}

}
