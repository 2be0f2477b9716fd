/*
 * Set-top button handler for a non-empty selection. It builds a fresh SetTopProgressDialog from
 * the selection count only while the button text equals 置顶. Otherwise it shows the setTopDialog
 * already stored on the activity.
 */
package com.dramelix.ui;

import android.view.View;

class StrangerSetTopListener implements View.OnClickListener {
	final MainStrangerActivity activity;

	StrangerSetTopListener(MainStrangerActivity createdActivity) {
		activity = createdActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedNodes.size() != 0) {
			if (activity.setTopBtn.getText().equals("置顶")) {
				activity.setTopDialog = new SetTopProgressDialog(
						activity, activity.selectedNodes.size()
								+ "", "setTop", "MainStrangerActivity");
			}
			activity.setTopDialog.setCanceledOnTouchOutside(false);
			activity.setTopDialog.show();
		}
	}

}
