/*
 * Dialog button listener that ignores which button was pressed and goes straight to the fragment's
 * downloadApk.
 */
package com.galbenex.chaobaida.fragment;

import android.content.DialogInterface;

class UpdateNowClickListener implements DialogInterface.OnClickListener {

	final MeFragment fragment;

	UpdateNowClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Positive button: starts the download through fragment.downloadApk().
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.downloadApk();
	}
}
