/*
 * Confirm button of a batch dialog. With at least one selected node, it closes the dialog and
 * shows a DownloadProgressDialog built from the selection count, which outside touches cannot
 * cancel. With nothing selected, the click does nothing and the dialog stays open.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

class StrangerBatchConfirmListener implements View.OnClickListener {
	final Dialog dialog;
	final  MainStrangerActivity activity;

	StrangerBatchConfirmListener(MainStrangerActivity createdActivity,
			Dialog createddialog) {
		activity = createdActivity;
		dialog = createddialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedNodes.size() > 0) {
			dialog.dismiss();
			activity.downloadDialog = new DownloadProgressDialog(activity,
					activity.selectedNodes.size() + "", "MainStrangerActivity");
			activity.downloadDialog.setCanceledOnTouchOutside(false);
			activity.downloadDialog.show();
		}
	}

}
