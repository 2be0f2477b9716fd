/*
 * Cancel button of the call-log picker. It clears fromFilterList, hands the current selection back
 * to CreateActivity and its search field, then closes the picker.
 */
package com.dramelix.ui;

import android.view.View;

class CallLogCancelClickListener implements View.OnClickListener {

	final CreateCallLogActivity activity;

	CallLogCancelClickListener(CreateCallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.fromFilterList = false;
		activity.app.createActivity.selectedNodes = activity.selectedNodes;
		activity.app.createActivity.searchEditText.telNodes = activity.selectedNodes;
		activity.finish();
	}

}
