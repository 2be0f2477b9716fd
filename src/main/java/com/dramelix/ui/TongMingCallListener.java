/*
 * Call action for a popup-menu row. It records an OutGoingCall operation time for the node's
 * groupId in SmsDatabaseHelper and then has the application dial the node's address. The popup
 * closes afterwards.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.threadchat.ThreadAction;

class TongMingCallListener implements View.OnClickListener {
	final MainTongMingActivity activity;
	final int position;

	TongMingCallListener(MainTongMingActivity createdActivity, int position) {
		activity = createdActivity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		TelNode node = (TelNode) activity.adapter.visibleItems.get(position);
		long timeStamp = System.currentTimeMillis();
		SmsDatabaseHelper helper = SmsDatabaseHelper
				.getInstance(activity);
		helper.setThreadOperationTime(node.groupId, timeStamp,
				ThreadAction.OutGoingCall);

		activity.app.startCall(node.address);
		activity.popupWindow.dismiss();
	}

}
