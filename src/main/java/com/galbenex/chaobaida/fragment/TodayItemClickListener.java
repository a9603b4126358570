/*
 * Opens SpecialSellingActivity for the tapped today row, passing its FlashSale as the "item" extra
 * and its row index as "pos".
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galbenex.chaobaida.activity.SpecialSellingActivity;

import java.io.Serializable;

class TodayItemClickListener implements AdapterView.OnItemClickListener {

	final SpecialSellingFragment owner;

	TodayItemClickListener(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(owner.activity, SpecialSellingActivity.class);
		// The cast requires FlashSale to be Serializable, and the position indexes todayList
		// directly.
		intent.putExtra("item", (Serializable) owner.todayList.get(position));
		intent.putExtra("pos", position);
		owner.startActivity(intent);
	}
}
