package com.galbenex.chaobaida.fragment;

import android.content.DialogInterface;

class LogoutClickListener implements DialogInterface.OnClickListener {

	final MeFragment fragment;

	LogoutClickListener(MeFragment fragment) {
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
