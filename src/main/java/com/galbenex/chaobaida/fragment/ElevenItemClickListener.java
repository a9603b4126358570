/*
 * Opens TBActivity with the tapped waterfall item's base URL and a fixed title, taking the item
 * from the owner's list for its current page.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.view.View;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.galbenex.chaobaida.activity.TBActivity;

class ElevenItemClickListener implements PLA_AdapterView.OnItemClickListener {
	final Eleven owner;

	ElevenItemClickListener(Eleven eleven) {
		owner = eleven;
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View v, int position,
			long id) {
		// Rows are offset by one, so positions below 1 or past the list size are ignored, and
		// position 3 opens the item at index 2.
		if (position >= 1
				&& position <= owner.dataLists[owner.currentPage].size()) {
			Intent intent = new Intent();
			intent.putExtra("baseurl", owner.dataLists[owner.currentPage].get(position - 1)
					.getBaseUrl());
			intent.putExtra("title", "宝贝详情");
			intent.setClass(owner.getActivity(), TBActivity.class);
			owner.activity.startActivity(intent);
		}
	}

}
