/*
 * ScrollView that reports scrolling, reaching the bottom and returning to the top to a single
 * listener. getView must be called once the child exists, because onScrollChanged ignores every
 * scroll while view is null.
 */
package com.galbenex.chaobaida.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 瀑布流滚动视图：滚到底部、回到顶部和滚动时通知监听器
 */
public class FallsScrollView extends ScrollView {

	public interface FallsScrollListener {
		/** 滚到底部 */
		void onBottom();

		/** 回到顶部 */
		void onTop();

		/** 滚动中 */
		void onScroll();
	}

	/** 已向下滚过一屏，显示回到顶部按钮 */
	public boolean scrolledDown;

	private View view;
	private FallsScrollListener listener;

	public FallsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 取得滚动的内容视图 */
	public View getView() {
		view = getChildAt(0);
		return view;
	}

	public void setOnScrollListener(FallsScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null || view == null) {
			return;
		}
		// True once the offset passes one view height; for example height 800 and t 801.
		scrolledDown = t > getHeight();
		listener.onScroll();
		// Bottom is checked first, so content no taller than the view reports onBottom at t 0, not
		// onTop.
		if (t + getHeight() >= view.getMeasuredHeight()) {
			listener.onBottom();
		} else if (t == 0) {
			listener.onTop();
		}
	}
}
