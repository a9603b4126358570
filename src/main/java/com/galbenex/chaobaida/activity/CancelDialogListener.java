/*
 * Dialog button handler for the collection screen whose click does nothing; it keeps the activity
 * reference but never reads it.
 */
package com.galbenex.chaobaida.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final CollectionActivity activity;

	CancelDialogListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
