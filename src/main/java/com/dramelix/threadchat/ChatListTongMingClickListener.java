/*
 * Resets the data center, opens the TongMing screen with the thread's name and contact, closes the
 * menu popup, finishes this chat screen and submits a metric.
 */
package com.dramelix.threadchat;

import android.content.Intent;
import android.view.View;

import com.dramelix.net.KpiManager;
import com.dramelix.ui.MainTongMingActivity;

class ChatListTongMingClickListener implements View.OnClickListener {

	final ChatListActivity activity;

	ChatListTongMingClickListener(ChatListActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(View v) {
			activity.dataCenter.reset();
			Intent intent = new Intent();
			intent.setClass(v.getContext(), MainTongMingActivity.class);
			intent.putExtra("name", activity.thread.getName());
			// The contact goes through a static field rather than the intent, and it is set before
			// startActivity so the new screen can read it.
			MainTongMingActivity.selectedContact = activity.thread.getContact();
			activity.startActivity(intent);
			activity.menuPopup.dismiss();
			// The metric is still submitted after finish, using the clicked view's context.
			activity.finish();
			KpiManager.submitRecord(v.getContext(), "");

	}
};
