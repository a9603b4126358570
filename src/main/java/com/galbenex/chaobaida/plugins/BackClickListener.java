/*
 * Back-area click listener that closes the child browser owned by its BrowserDialogRunnable.
 */
package com.galbenex.chaobaida.plugins;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BrowserDialogRunnable parent;

	BackClickListener(BrowserDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.browser.closeBrowser();
	}

}
