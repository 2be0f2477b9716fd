package com.dramelix.threadchat;

import android.view.View;

/**
 * Select all acts only when idle, meaning neither selection mode nor selectable is set.
 */
class SelectAllClickListener implements View.OnClickListener {
	final BatchOpsBar owner;

	SelectAllClickListener(BatchOpsBar batchOpsBar) {
		this.owner = batchOpsBar;
	}

	@Override
	public void onClick(View view) {
		if (this.owner.controller.isSelectionMode() || this.owner.controller.isSelectable()) {
			return;
		} else {
			this.owner.controller.selectAll();
		}
	}
}
