/*
 * Closes the popup menu when Back or Menu is pressed down; key releases and other keys leave it
 * open.
 */
package com.dramelix.ui;

import android.view.KeyEvent;
import android.view.View;

class KeyDismissListener implements View.OnKeyListener {
	KeyDismissListener(CollectionEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
			activity.menuPopup.dismiss();
		}
		// Returning false leaves the key unconsumed, so the default Back or Menu handling still
		// runs after the popup closes.
		return false;
	}
	final CollectionEditActivity activity;
}
