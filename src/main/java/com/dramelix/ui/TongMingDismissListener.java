/*
 * Click listener that only closes the activity's popup window, leaving the list and its data
 * untouched.
 */
package com.dramelix.ui;

import android.view.View;

class TongMingDismissListener implements View.OnClickListener {
	final MainTongMingActivity activity;

	TongMingDismissListener(MainTongMingActivity createdActivity) {
		activity = createdActivity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
