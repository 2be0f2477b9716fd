/*
 * Finishes BlessSmsTabActivity on a tap, first calling its exitHandler with exitArgument when
 * exitActionEnabled is true.
 */
package com.dramelix.threadchat;

import android.view.View;

class BlessTabBackListener implements View.OnClickListener {
	final BlessSmsTabActivity activity;

	BlessTabBackListener(BlessSmsTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.exitActionEnabled) {
			activity.exitHandler.handleExit(this.activity, this.activity.exitArgument);
			activity.finish();
		} else {
			activity.finish();
		}
	}
}
