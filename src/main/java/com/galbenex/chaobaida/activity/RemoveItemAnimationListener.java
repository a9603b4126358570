/*
 * Drives a collection row's removal animation. The list entry at position is removed when the
 * animation starts. At the end the adapter is refreshed, the liked count text is updated, and the
 * empty tips are shown if no entries remain.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;
import android.view.animation.Animation;

class RemoveItemAnimationListener implements Animation.AnimationListener {
	final CollectionActivity activity;
	private final int position;

	RemoveItemAnimationListener(CollectionActivity activity, int i) {
		this.activity = activity;
		position = i;
	}

	@Override
	public void onAnimationStart(Animation animation) {

		// Position must still point at the entry being deleted when the animation starts.
		activity.collections.remove(position);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.adapter.notifyDataSetChanged();
		// Counted after the removal, so deleting the last of 1 entry shows 0.
		activity.itemCountText.setText("你喜欢了" + activity.collections.size() + "款宝贝");

		// 动画集先回调再记结束，cancel 会再次回调本方法，先摘掉监听
		animation.setAnimationListener(null);
		animation.cancel();
		if (activity.collections.size() == 0) {
			activity.tipsLayout.setVisibility(View.VISIBLE);
		}
	}
}
