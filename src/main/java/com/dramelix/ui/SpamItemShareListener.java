/*
 * Share action of the spam item menu: passes the record's body with this activity to
 * app.startCreatMsg, then closes the popup and calls ChatMessageUtils.setEnabled(false).
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.ChatRecord;
import com.dramelix.threadchat.ChatMessageUtils;

class SpamItemShareListener implements View.OnClickListener{

	final SpamChatListActivity activity;
	final int position;
	SpamItemShareListener(SpamChatListActivity activity, int position){
		
		this.activity = activity;
		this.position = position;
		
	}
	@Override
	public void onClick(View v) {
        ChatRecord msg=(ChatRecord)activity.adapter.items.get(position);
        activity.app.startCreatMsg(activity, msg.body);
        activity.popupWindow.dismiss();
        ChatMessageUtils.setEnabled(false);
	}
	
}
