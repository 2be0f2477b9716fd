/*
 * Clears the current thread's chat history, closes the menu popup, then submits a metric and an
 * analytics event.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.net.KpiManager;
import com.umeng.analytics.MobclickAgent;

class ChatListClearClickListener implements View.OnClickListener {

	final ChatListActivity activity;

	ChatListClearClickListener(ChatListActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(View v) {
		activity.clearHistory();
		activity.menuPopup.dismiss();
		KpiManager.submitKpiString("");
		MobclickAgent.onEvent(v.getContext(), "");
	}

};
