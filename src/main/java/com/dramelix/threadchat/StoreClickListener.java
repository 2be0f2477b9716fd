package com.dramelix.threadchat;

import android.view.View;

/**
 * Uses the same guard as the other bar buttons, then calls storeChecked on the controller and
 * closes the bar.
 */
class StoreClickListener implements View.OnClickListener {
	final BatchOpsBar owner;

	StoreClickListener(BatchOpsBar batchOpsBar) {
		this.owner = batchOpsBar;
	}

	@Override
	public void onClick(View view) {
		if (this.owner.controller.getSelectedCount() <= 0 || this.owner.controller.isLoading()
				|| this.owner.controller.isDeleting()) {
			return;
		} else {
			this.owner.controller.storeChecked();
			this.owner.exit();
		}
	}
}
