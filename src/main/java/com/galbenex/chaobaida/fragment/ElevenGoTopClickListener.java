package com.galbenex.chaobaida.fragment;

import android.view.View;

/**
 * Retry reuses the same path as stopping a scroll.
 */
class ElevenRetryClickListener implements View.OnClickListener {

	final ElevenFragment fragment;

	ElevenRetryClickListener(ElevenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		
		fragment.onTop();		

	}
}
