/*
 * Timer task that toggles the soft keyboard while the given dialog is showing, so typing can start
 * without first tapping the field.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

	final CreateContactDetailActivity activity;
	final Dialog dialog;

	ShowKeyboardTask(CreateContactDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// 自动弹出键盘
		if (dialog != null && dialog.isShowing()) {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

}
