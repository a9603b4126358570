/*
 * Callback for the weather fragment's item list request, in two modes. A first load replaces
 * models, builds a new adapter and hides the loading layout. A load-more appends and ends the
 * list's load-more state. On failure, a load-more request also steps pageNumber back so the same
 * page is asked for again.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;
import android.widget.Toast;

import com.galbenex.chaobaida.util.JsonUtil;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

// 获取图片列表
class WeatherLoadCallback extends AjaxCallBack {

	final WeatherFragment owner;

	private final boolean loadMore;

	WeatherLoadCallback(WeatherFragment weatherFragment, boolean loadMore) {
		owner = weatherFragment;
		this.loadMore = loadMore;
	}

	@Override
	public void onSuccess(Object t) {
		// The response body is cast to String before parsing.
		handleResult((String) t);
	}

	@Override
	public void onFailure(Throwable t, int strCode, String strMsg) {
		if (loadMore) {
			owner.loadMoreText.setText("上拉重新加载");
			owner.listView.onLoadMoreComplete();
			// 重置当前页数
			owner.pageNumber--;
		}
		Toast.makeText(owner.activity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 处理列表
	 * 
	 * @param jsonStr
	 */
	public void handleResult(String jsonStr) {
		List data = JsonUtil.parseItems(jsonStr);
		owner.loadMoreText.setText("上拉加载更多潮品");
		// A null parse result changes nothing but the footer text, while an empty list marks the
		// end of the items.
		if (data != null) {
			if (data.size() > 0) {
				// 图片列表有加载到
				if (loadMore) {
					owner.models.addAll(data);
					owner.adapter.notifyDataSetChanged();
					owner.listView.onLoadMoreComplete();
				} else {
					// models becomes the parsed list itself, so the new adapter and later appends
					// share that one list.
					owner.models = data;
					owner.adapter = owner.new WeatherItemAdapter(owner.models);
					owner.listView.setAdapter(owner.adapter);
					owner.loadingLayout.setVisibility(View.GONE);
				}
			} else {
				// 图片没有了
				owner.loadMoreText.setText("已经木有了~");
			}
		}
	}
}
