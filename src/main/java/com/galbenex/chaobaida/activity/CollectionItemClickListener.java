/*
 * Opens the item detail screen for a tapped row of the collection list, passing the chosen entry
 * and its index as extras.
 */
package com.galbenex.chaobaida.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class CollectionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	CollectionItemClickListener(CollectionActivity activity) {
		this.activity = activity;
	}

	final CollectionActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent earnIntent = new Intent(activity, SpecialSellingActivity.class);
		// The position indexes activity.collections directly, so that list must still match the
		// adapter's rows, and each entry must be Serializable to go into the Intent.
		earnIntent.putExtra("item", (Serializable) activity.collections.get(position));
		earnIntent.putExtra("pos", position);
		activity.startActivity(earnIntent);
	}

}
