/*
 * Sets waterfallScrollView's scroll position to x 0 and y 1, one pixel below the very top.
 */
package com.galbenex.chaobaida.fragment;

/**
 * 回到顶部线程
 */
class ScrollToTopRunnable
implements Runnable
{
	final ShoppingFragment fragment;

	ScrollToTopRunnable(ShoppingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		this.fragment.waterfallScrollView.scrollTo(0, 1);
	}
}
