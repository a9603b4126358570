/*
 * Jumps the weather list back to its first item and hides the go-top button at once.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;

class WeatherBackToTopListener implements View.OnClickListener {

	final WeatherFragment fragment;

	WeatherBackToTopListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// scroll the list back to the top
		fragment.listView.setSelection(0);

		fragment.goTopButton.setVisibility(View.INVISIBLE);
	}

}
