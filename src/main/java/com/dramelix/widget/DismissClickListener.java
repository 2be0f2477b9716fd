/*
 * Default click handler for QueryDialog buttons, which simply dismisses the dialog it was built
 * with.
 */
package com.dramelix.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
	QueryDialog dialog;

	DismissClickListener(QueryDialog dialog) {
		this.dialog = dialog;
	}
}
