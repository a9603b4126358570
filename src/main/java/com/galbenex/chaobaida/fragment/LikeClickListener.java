/*
 * Handles a like tap on an item of the tomorrow list, keyed by its adapter position. With no
 * logged-in user id it shows the login dialog. A position already marked 1 in likeStates only gets
 * a toast. Otherwise it starts the collect request and plays the like text and flip animations. It
 * also bumps the shown count and records the id both in likedIds and in the local helper.
 */
package com.galbenex.chaobaida.fragment;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.galbenex.chaobaida.model.FlashSale;
import com.galbenex.chaobaida.widget.FlipAnimation;
import com.galbenex.chaobaidaone.R;

class LikeClickListener implements View.OnClickListener {
	private final FlashSale item;
	private final SpecialSellingFragment.TomorrowItemHolder holder;
	private final int position;
	
	final SpecialSellingFragment.TomorrowAdapter owner;

	LikeClickListener(SpecialSellingFragment.TomorrowAdapter tomorrowAdapter,
			int p, SpecialSellingFragment.TomorrowItemHolder h, FlashSale item) {
		owner = tomorrowAdapter;
		this.position = p;
		this.holder = h;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A null user and a user with a null id are both treated as logged out.
		if (owner.fragment.app.getCurrentUser() == null
				|| owner.fragment.app.getCurrentUser().getId() == null) {
			// 未登录,提示登录
			owner.fragment.showLoginDialog();
		} else {
			// 已经点赞过不能点,否则提示
			if (owner.fragment.likeStates[position] == 1) {
				Toast.makeText(owner.fragment.activity, "你已经赞过了",
						Toast.LENGTH_SHORT).show();
			} else {
				// 发起点赞请求
				String itemId = owner.fragment.tomorrowList
						.get(position).getId();
				// The request runs on its own thread; the UI changes below happen at once, without
				// waiting for its result.
				owner.fragment.new AddCollectItemThread(owner.fragment.app.getCurrentUser()
						.getId(), itemId).start();
				// 显示点赞动画
				holder.oneText
						.setVisibility(View.VISIBLE);
				// The text is made visible before its animation starts, and HideLikeAnimRunnable
				// hides it again 1500 ms later.
				Animation anim = AnimationUtils.loadAnimation(
						owner.fragment.activity, R.anim.nn);
				holder.oneText
						.startAnimation(anim);
				// 隐藏点赞动画
				new Handler().postDelayed(new HideLikeAnimRunnable(LikeClickListener.this, holder),
						1500);
				// 记录已经点赞
				owner.fragment.likeStates[position] = 1;

				// 翻转动画
				final float centerX = holder.likeAnimLayout.getWidth() / 2.0f;
				final float centerY = holder.likeAnimLayout.getHeight() / 2.0f;
				// Turns the layout from 0 to 90 degrees around its centre with depth 310; the end
				// listener is given both icons for what follows.
				FlipAnimation rotateAnimation = new FlipAnimation(
						0, 90, centerX, centerY,
						310.0f, true);
				rotateAnimation.setDuration(500);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setInterpolator(new AccelerateInterpolator());
				rotateAnimation.setAnimationListener(owner.fragment.new AnimationEndListener(holder.likeAnimLayout, holder.likeIcon, holder.likedIcon));
				holder.likeAnimLayout.startAnimation(rotateAnimation);

				// 喜欢的数量+1
				int newCount = item
						.getLikeCount() + 1;
				// The model is updated as well, so a later rebind shows the new count, e.g. 12
				// becomes 13.
				item.setLikeCount(newCount);
				holder.likeCountText.setText("" + newCount);
				// likedIds is created only when the liked list loads, so the id is added only if
				// that list exists.
				if (owner.fragment.likedIds != null) {
					// 添加记录到喜欢的列表
					owner.fragment.likedIds.add(itemId);
				}
				// 刷新今日列表
				owner.fragment.todayAdapter
						.notifyDataSetChanged();
				
				// 记录本地点赞过的
				owner.fragment.sellingHelper.save(itemId);
			}
		}
	}
}
