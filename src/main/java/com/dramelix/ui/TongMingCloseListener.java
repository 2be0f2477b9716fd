/*
 * Click listener that finishes its MainTongMingActivity, whatever view was clicked.
 */
package com.dramelix.ui;

import android.view.View;

class TongMingCloseListener implements View.OnClickListener {
	final MainTongMingActivity activity;

	TongMingCloseListener(MainTongMingActivity createdActivity) {
		activity = createdActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
