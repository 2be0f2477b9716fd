/*
 * Long-press handler that opens the row popup menu for the pressed position. It returns true,
 * which consumes the press so no regular item click follows.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.AdapterView;

class TongMingLongClickListener implements AdapterView.OnItemLongClickListener {
	final MainTongMingActivity activity;

	TongMingLongClickListener(MainTongMingActivity createdActivity) {
		activity = createdActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.showPopupMenu(position);
		return true;
	}
}
