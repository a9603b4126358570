/*
 * Handles a tap on a collection row. It records the row as the selected position, then opens the
 * delete dialog only when there is a current user with a non-null id.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final CollectionActivity.CollectionAdapter adapter;
	private final int position;
	private final View view;

	ItemClickListener(CollectionActivity.CollectionAdapter collectionAdapter, int i, View view) {
		adapter = collectionAdapter;
		position = i;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The selection is stored even when no user exists and the dialog is skipped.
		adapter.outer.selectedPosition = position;
		if (adapter.outer.app.getCurrentUser() == null
				|| adapter.outer.app.getCurrentUser().getId() == null) {
			return;
		}
		adapter.outer.showDeleteDialog(adapter.outer.selectedPosition, view);
	}
}
