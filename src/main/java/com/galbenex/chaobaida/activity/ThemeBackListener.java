/*
 * Closes the theme screen when its title-bar back control is clicked.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;

class ThemeBackListener implements View.OnClickListener {

	ThemeBackListener(ThemeActivity activity) {
		this.activity = activity;
	}

	final ThemeActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
