/*
 * Close-button listener that closes the child browser, the same action the back area performs.
 */
package com.galbenex.chaobaida.plugins;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final BrowserDialogRunnable parent;

	CloseClickListener(BrowserDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.browser.closeBrowser();
	}
}
