/*
 * Menu handler on the edit screen that opens a ConfirmDialog whose buttons go to a
 * DeleteConfirmButtonListener, then closes the menu popup. The entry is only removed if the user
 * confirms.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.widget.ConfirmDialog;

class DeleteConfirmListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ConfirmDialog cl = new ConfirmDialog();
		cl.show(activity.getSupportFragmentManager(), new DeleteConfirmButtonListener(this,cl), "确认删除？");
		activity.menuPopup.dismiss();
	}
	final CollectionEditActivity activity;
	DeleteConfirmListener(CollectionEditActivity activity){
		this.activity = activity;
	}

}
