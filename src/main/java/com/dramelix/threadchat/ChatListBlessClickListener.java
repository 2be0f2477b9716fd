/*
 * Opens the blessing-message tab screen from the chat list, after submitting a metric and an
 * analytics event. The isPrompt extra is set to false for this entry point.
 */
package com.dramelix.threadchat;

import android.content.Intent;
import android.view.View;

import com.dramelix.net.KpiManager;
import com.umeng.analytics.MobclickAgent;

class ChatListBlessClickListener implements View.OnClickListener {

	final ChatListActivity activity;

	ChatListBlessClickListener(ChatListActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(View v) {
		KpiManager.submitKpiString("");	
		MobclickAgent.onEvent(activity, "");
		Intent intent = new Intent();
		intent.putExtra("isPrompt", false);
		intent.setClass(activity, BlessSmsTabActivity.class);
		activity.startActivity(intent);
	}

};
