/*
 * Key listener that dismisses the top menu popup when Back or Menu is pressed down. It returns
 * false, so the event is still passed on to other handlers.
 */
package com.dramelix.ui;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener2 implements View.OnKeyListener {
	final SpamListActivity activity;
	MenuKeyListener2(SpamListActivity spamListActivity) {
		activity = spamListActivity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
            activity.topMenuPopup.dismiss();
        }
		return false;

	}
};
