/*
 * Block action from a MainTongMingActivity row's popup menu. When the number's current spam filter
 * type is not 0, it stores a type-0 SpamEntry stamped with the current time. Only if that insert
 * succeeds does it delete the number's message thread. The list is refreshed and the popup closed
 * in every case.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.SpamEntry;
import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.SmsMessageStore;

class TongMingBlockListener implements View.OnClickListener {
	final MainTongMingActivity activity;
	final int position;

	TongMingBlockListener(MainTongMingActivity createdActivity, int position) {
		activity = createdActivity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		TelNode node = (TelNode) activity.adapter.visibleItems.get(position);
		if (SmsDatabaseHelper.getInstance(activity).getSpamFilterType(node.phoneNumber) != 0) {
			SpamEntry entry = new SpamEntry();
			entry.type = 0;
			entry.address = node.phoneNumber;
			entry.date = System.currentTimeMillis();
			if (SmsDatabaseHelper.getInstance().addSpamFilter(entry))
				SmsMessageStore.deleteThreadByAddress(node.phoneNumber);
		}
		activity.refreshList();
		activity.popupWindow.dismiss();
	}

}
