package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;
import com.dramelix.widget.ConfirmDialog;

/**
 * Handles both buttons of the delete confirm dialog. The field named activity is the
 * DeleteConfirmListener, so activity.activity is the edit screen.
 */
class DeleteConfirmButtonListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Any other view id is ignored and leaves the dialog open.
		switch(v.getId()){
			case R.id.cancel_confrim_dialog_cancel:
				cl.dismiss();
				break;
			case R.id.cancel_confrim_dialog_confirm:
				cl.dismiss();
				
				
				// Removes the record by id, threadId and messageId, then finishes the edit screen
				// because the entry it shows is gone.
				activity.activity.app.deleteCollection(activity.activity, activity.activity.collectionData.id, activity.activity.collectionData.threadId, activity.activity.collectionData.messageId);
				
				activity.activity.finish();
				
				break;
		}
	}
	final ConfirmDialog cl;
	final DeleteConfirmListener activity;
	DeleteConfirmButtonListener(DeleteConfirmListener activity,ConfirmDialog cl){
		this.activity = activity;
		this.cl = cl;
	}

}
