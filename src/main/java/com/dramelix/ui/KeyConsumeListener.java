/*
 * Key listener for the spam list screen that returns true for every key, so all key events on its
 * view are consumed.
 */
package com.dramelix.ui;

import android.view.KeyEvent;
import android.view.View;

class KeyConsumeListener implements View.OnKeyListener {
	final SpamListActivity activity;
	KeyConsumeListener(SpamListActivity spamListActivity) {
		activity = spamListActivity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return true;
	}
};
