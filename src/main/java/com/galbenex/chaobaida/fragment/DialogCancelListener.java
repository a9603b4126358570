/*
 * Cancel button handler for a fragment dialog; a click runs no code of its own.
 */
package com.galbenex.chaobaida.fragment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final SpecialSellingFragment owner;

	DialogCancelListener(SpecialSellingFragment specialSellingFragment) {
		owner = specialSellingFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
