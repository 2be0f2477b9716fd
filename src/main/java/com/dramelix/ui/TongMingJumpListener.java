/*
 * Click listener that moves the list view to the row stored in the activity's scrollPosition field
 * at click time.
 */
package com.dramelix.ui;

import android.view.View;

class TongMingJumpListener implements View.OnClickListener {
	final MainTongMingActivity activity;

	TongMingJumpListener(MainTongMingActivity createdActivity) {
		activity = createdActivity;
	}

	@Override
	public void onClick(View v) {
		activity.listView.setSelection(activity.scrollPosition);
	}
}
