/*
 * Item click handler for the spam list. It logs the click and, instead of acting directly, posts a
 * what=1000 message with the position to updateHandler after 100 ms.
 */
package com.dramelix.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dramelix.util.FileLogger;

class SpamListClickListener implements AdapterView.OnItemClickListener {
	final SpamListActivity activity;
	SpamListClickListener(SpamListActivity spamListActivity) {
		activity = spamListActivity;
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		FileLogger.error("SpamList", "onItemClick");
		Message m = new Message();
		m.arg1 = position;
		m.what = 1000;
		activity.updateHandler.sendMessageDelayed(m, 100L);
	}
};
