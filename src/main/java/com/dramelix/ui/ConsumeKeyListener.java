/*
 * Key listener that returns true for every key event, which marks each one as handled so none
 * passes on from its view.
 */
package com.dramelix.ui;

import android.view.KeyEvent;
import android.view.View;

class ConsumeKeyListener implements View.OnKeyListener {
	final SpamFilterListActivity activity;
	ConsumeKeyListener(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return true;
	}
};
