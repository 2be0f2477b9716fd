/*
 * Timer task that toggles the soft keyboard for the spam filter list activity, but only while the
 * given dialog is non-null and still showing.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class SoftInputTimerTask extends TimerTask{
	final SpamFilterListActivity activity;
	final Dialog dialog;
	SoftInputTimerTask(SpamFilterListActivity spamFilterListActivity, Dialog popAdd) {
		activity = spamFilterListActivity;
		dialog = popAdd;
	}

	@Override
	public void run() {
		// This is checked at run time because the timer fires later, and by then the dialog may
		// already be closed.
		if (dialog != null && dialog.isShowing()) {
			InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
};
