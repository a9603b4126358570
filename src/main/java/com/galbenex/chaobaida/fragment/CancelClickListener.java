/*
 * Dialog button listener bound to a MeFragment; its click handler takes no action of its own.
 */
package com.galbenex.chaobaida.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final MeFragment fragment;

	CancelClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
