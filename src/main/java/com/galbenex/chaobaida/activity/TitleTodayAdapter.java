/*
 * Turns a list of Category entries into rows that show each category's name, with its id kept as
 * the title view's tag.
 */
package com.galbenex.chaobaida.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbenex.chaobaida.model.Category;
import com.galbenex.chaobaida.widget.ViewHolderUtil;
import com.galbenex.chaobaidaone.R;

import java.util.ArrayList;
import java.util.List;

public class TitleTodayAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public TitleTodayAdapter(Context context, List todayTags) {
		this.context = context;
		setItems(todayTags);
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of failing. Replacing the
	 * list does not notify observers; callers must do that themselves.
	 */
	public void setItems(List todayTags) {
		if (todayTags != null) {
			items = todayTags;
		} else {
			items = new ArrayList();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Category, so callers that need the entry
		// must look it up by position themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Rows are inflated only when no recycled view is offered; a recycled row is refilled with
		// the new position's name and id.
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.item_title_today, parent, false);
		}
		RelativeLayout ll_title_today = (RelativeLayout) ViewHolderUtil.get(rowView, R.id.ll_title_today);
		TextView tv_item_title = (TextView) ViewHolderUtil.get(rowView, R.id.tv_item_title);
		tv_item_title.setText(((Category) items.get(position)).getName());
		tv_item_title.setTag(((Category) items.get(position)).getId());
		return rowView;
	}
}
