/*
 * Opens the batch deletion confirmation dialog from the batch bar's delete button, with the bar as
 * its listener and the current selected count.
 */
package com.dramelix.threadchat;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final BatchOpsBar owner;
	final android.support.v4.app.FragmentManager fragmentManager;

	DeleteClickListener(BatchOpsBar batchOpsBar, android.support.v4.app.FragmentManager supportFragmentManager) {
		this.owner = batchOpsBar;
		this.fragmentManager = supportFragmentManager;
	}

	@Override
	public void onClick(View view) {
		// Nothing happens when the selection is empty or while the controller is loading or
		// deleting.
		if (this.owner.controller.getSelectedCount() <= 0 || this.owner.controller.isLoading()
				|| this.owner.controller.isDeleting()) {
			return;
		}

		BatchDeletionDialogFragment dialogFragment = new BatchDeletionDialogFragment(this.owner,
				this.owner.controller.getSelectedCount());
		dialogFragment.setCancelable(true);
		dialogFragment.show(this.fragmentManager, "QueryDlgFragment");
	}
}
