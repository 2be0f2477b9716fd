/*
 * Long-click handler for the spam list. It logs the event and posts a what=2000 message with the
 * position to updateHandler after 50 ms. It returns false, reporting the long click as not
 * consumed.
 */
package com.dramelix.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dramelix.util.FileLogger;

class SpamListLongClickListener implements AdapterView.OnItemLongClickListener {
	final SpamListActivity activity;
	SpamListLongClickListener(SpamListActivity spamListActivity) {
		activity = spamListActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView adapter, View view, int position, long id) {
		FileLogger.error("SpamList", "onItemLongClick");
		Message m = new Message();
		m.arg1 = position;
		m.what = 2000;
		activity.updateHandler.sendMessageDelayed(m, 50L);
		return false;
	}
};
