/*
 * Posted with a delay after a like tap, it hides the holder's floating like text once its
 * animation has had time to play.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;

class HideLikeAnimRunnable implements Runnable {
	private final SpecialSellingFragment.TomorrowItemHolder holder;
	
	final LikeClickListener owner;

	HideLikeAnimRunnable(LikeClickListener likeClickListener,
			SpecialSellingFragment.TomorrowItemHolder holder) {
		owner = likeClickListener;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.oneText
				.setVisibility(View.GONE);
	}
}
