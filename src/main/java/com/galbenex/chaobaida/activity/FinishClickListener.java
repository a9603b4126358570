/*
 * Click handler that closes the GeneralActivity it was built with by calling finish on it.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final GeneralActivity activity;

	FinishClickListener(GeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
