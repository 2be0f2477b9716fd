package com.dramelix.threadchat;

import android.view.View;

/**
 * With a selection and while idle, marks the checked messages as todo through the controller,
 * then closes the bar.
 */
class TodoClickListener2 implements View.OnClickListener {
	final BatchOpsBar owner;

	TodoClickListener2(BatchOpsBar batchOpsBar) {
		this.owner = batchOpsBar;
	}

	@Override
	public void onClick(View view) {
		if (this.owner.controller.getSelectedCount() <= 0 || this.owner.controller.isLoading()
				|| this.owner.controller.isDeleting()) {
			return;
		}
			
		this.owner.controller.markCheckedAsTodo();
		this.owner.exit();
	}
}
