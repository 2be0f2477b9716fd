package com.dramelix.threadchat;

import android.view.View;

/**
 * Select all acts only when idle, meaning the list is neither loading nor deleting.
 */
class SelectAllClickListener implements View.OnClickListener {
	final BatchOpsBar owner;

	SelectAllClickListener(BatchOpsBar batchOpsBar) {
		this.owner = batchOpsBar;
	}

	@Override
	public void onClick(View view) {
		if (this.owner.controller.isLoading() || this.owner.controller.isDeleting()) {
			return;
		} else {
			this.owner.controller.selectAll();
		}
	}
}
