/*
 * Moves the weather pager to the page stored in a radio button's tag when that button becomes
 * checked.
 */
package com.galbenex.chaobaida.fragment;

import android.widget.CompoundButton;
import android.widget.RadioButton;

class WeatherTabCheckListener implements CompoundButton.OnCheckedChangeListener {

	final WeatherFragment fragment;

	private final RadioButton button;

	WeatherTabCheckListener(WeatherFragment fragment, RadioButton button) {
		this.fragment = fragment;

		this.button = button;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored, so only the newly checked button moves the pager.
		if (isChecked) {
			// The tag must be an Integer page index; a tag of 2 shows page 2.
			fragment.viewPager.setCurrentItem((Integer) button.getTag());
		}

	}

}
