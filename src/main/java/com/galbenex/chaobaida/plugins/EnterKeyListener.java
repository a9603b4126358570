/*
 * Key listener on the URL field that navigates the child browser to the typed text when Enter is
 * pressed.
 */
package com.galbenex.chaobaida.plugins;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {

	final BrowserDialogRunnable parent;

	EnterKeyListener(BrowserDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;

		// Only the key-down of Enter navigates and is consumed; its key-up and every other key
		// return false and reach the field's default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {

			case KeyEvent.KEYCODE_ENTER:
				parent.browser.navigate(parent.browser.urlInput.getText()
						.toString());
				consumed = true;
				break;
			default:
				break;
			}
		}

		return consumed;
	}
}
