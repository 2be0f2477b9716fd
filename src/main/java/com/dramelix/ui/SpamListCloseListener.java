/*
 * Close button of the spam item popup: dismisses the popup and calls
 * ChatMessageUtils.setEnabled(false), as the other menu actions do.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.threadchat.ChatMessageUtils;

class SpamListCloseListener implements View.OnClickListener{

	final SpamChatListActivity activity;
	SpamListCloseListener(SpamChatListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
        ChatMessageUtils.setEnabled(false);
	}
	
}
