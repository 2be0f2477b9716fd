/*
 * Starts a call to the current thread's number. The activity prepares first, then a metric is
 * submitted and an outgoing-call record keyed by the thread is stored with the current time.
 * Finally the dialer opens with the number and the menu popup closes.
 */
package com.dramelix.threadchat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dramelix.net.KpiManager;
import com.dramelix.os.CacheStore;

class ChatListCallClickListener implements View.OnClickListener {

	final ChatListActivity activity;

	ChatListCallClickListener(ChatListActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(View v) {

		activity.prepareCall();
		KpiManager.submitRecord(activity, "");
		CacheStore.getInstance(activity).addRecord(activity.thread.getKey(),
				System.currentTimeMillis(), MergeType.OutGoingCall);
		// ACTION_DIAL only fills in the dialer; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(""
				+ activity.thread.getNumber()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.menuPopup.dismiss();
	}

};
