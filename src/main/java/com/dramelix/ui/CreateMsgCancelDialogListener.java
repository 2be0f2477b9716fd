package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;
import com.dramelix.widget.ConfirmDialog;

/**
 * Confirm discards the message without recipients and closes the screen; cancel only closes the
 * dialog.
 */
class CreateMsgCancelDialogListener implements View.OnClickListener {
	final CreatMsgActivity activity;
	final ConfirmDialog dialog;

	CreateMsgCancelDialogListener(CreatMsgActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_confrim_dialog_confirm:
			dialog.dismiss();
			activity.finish();
			break;
		case R.id.cancel_confrim_dialog_cancel:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
