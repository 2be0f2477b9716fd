/*
 * Long-click handler that opens the item menu for the pressed position. It returns false, which
 * reports the long click as not consumed.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.AdapterView;

class SpamItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SpamFilterListActivity activity;
	SpamItemLongClickListener(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView adapter, View view, int position,
			long id) {
		activity.showItemMenu(position);
		return false;
	}
};
