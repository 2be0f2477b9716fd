/*
 * Copy action of the spam item menu. It puts the body of the record at position on the clipboard,
 * shows a Chinese "copied to clipboard" toast, closes the popup and calls
 * ChatMessageUtils.setEnabled(false).
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.Toast;

import com.dramelix.bean.ChatRecord;
import com.dramelix.threadchat.ChatMessageUtils;

class SpamItemCopyListener implements View.OnClickListener{

	final SpamChatListActivity activity;
	final int position;
	SpamItemCopyListener(SpamChatListActivity activity, int position){
		
		this.activity = activity;
		this.position = position;
		
	}
	@Override
	public void onClick(View v) {
        ChatRecord msg=(ChatRecord)activity.adapter.items.get(position);
        activity.app.copyText(msg.body);
        Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        activity.popupWindow.dismiss();
        ChatMessageUtils.setEnabled(false);
	}
	
}
