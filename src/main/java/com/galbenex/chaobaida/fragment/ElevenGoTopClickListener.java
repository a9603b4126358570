package com.galbenex.chaobaida.fragment;

import android.view.View;

/**
 * The go-top button reuses the same path as reaching the top of the scroll.
 */
class ElevenGoTopClickListener implements View.OnClickListener {

	final ElevenFragment fragment;

	ElevenGoTopClickListener(ElevenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		
		fragment.onTop();		

	}
}
