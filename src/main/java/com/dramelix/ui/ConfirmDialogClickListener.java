/*
 * Handles both buttons of the delete confirmation dialog. Cancel only closes it; confirm closes
 * it, deletes the collection identified by its type, SMS id and record id, and finishes the edit
 * screen. Clicks from any other view id are ignored.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;
import com.dramelix.widget.CancelConfirmDialog;

class ConfirmDialogClickListener implements View.OnClickListener {
	ConfirmDialogClickListener(DeleteClickListener outer,
			CancelConfirmDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_confrim_dialog_cancel:
			dialog.dismiss();
			break;
		case R.id.cancel_confrim_dialog_confirm:
			dialog.dismiss();
			outer.activity.app.deleteCollection(outer.activity,
					outer.activity.collectionData.type,
					outer.activity.collectionData.smsId,
					outer.activity.collectionData.recordId);
			outer.activity.finish();
			break;
		}
	}

	final DeleteClickListener outer;
	private final CancelConfirmDialog dialog;
}
