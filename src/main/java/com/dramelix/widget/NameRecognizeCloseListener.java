/*
 * Dismisses the dialog when its close control is tapped.
 */
package com.dramelix.widget;

import android.view.View;

class NameRecognizeCloseListener implements View.OnClickListener {
	final NameRecognizeDialog dialog;
	NameRecognizeCloseListener(NameRecognizeDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
