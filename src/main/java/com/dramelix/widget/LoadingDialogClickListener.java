package com.dramelix.widget;

import android.view.View;

/**
 * Click handler that does nothing, attached to the loading overlay content.
 */
class LoadingDialogClickListener implements View.OnClickListener {
	final LoadingDialog dialog;

	LoadingDialogClickListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// do nothing
	}
}
