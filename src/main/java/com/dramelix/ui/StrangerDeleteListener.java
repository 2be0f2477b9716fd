/*
 * Opens a MultiDelDialog for the selected stranger nodes, passing the count as a string and the
 * origin tag "MainStrangerActivity". With nothing selected it does nothing.
 */
package com.dramelix.ui;

import android.view.View;

class StrangerDeleteListener implements View.OnClickListener {
	final MainStrangerActivity activity;
	StrangerDeleteListener(MainStrangerActivity mainStrangerActivity) {
		this.activity = mainStrangerActivity;
	}
	@Override
	public void onClick(View view) {
		if (activity.selectedNodes.size() != 0) {
			activity.multiDelDialog = new MultiDelDialog(activity, activity.selectedNodes.size() + "", "MainStrangerActivity");
			// Touches outside the dialog do not close it, so the deletion is ended only from the
			// dialog itself.
			activity.multiDelDialog.setCanceledOnTouchOutside(false);
			activity.multiDelDialog.show();
		}
	}
}
