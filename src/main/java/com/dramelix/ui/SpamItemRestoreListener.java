/*
 * Restore action of the spam item menu. The record leaves the spam store and is passed to
 * restoreSpamMsg with its date, address, body and SIM id. The list is then reloaded just as after
 * a delete.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.ChatRecord;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.threadchat.ChatMessageUtils;

class SpamItemRestoreListener implements View.OnClickListener{

	final SpamChatListActivity activity;
	final int position;
	SpamItemRestoreListener(SpamChatListActivity activity, int position){
		
		this.activity = activity;
		this.position = position;
		
	}
	@Override
	public void onClick(View v) {
        
        
        ChatRecord msg=(ChatRecord)activity.adapter.items.get(position);
        // The record is read before deletion, so its fields are still at hand for the restore
        // call.
        SmsDatabaseHelper.getInstance().deleteSpamByDate(msg.date);
        
        // Saved back to the inbox with its original date, address, body and SIM.
        activity.app.restoreSpamMsg(msg.date, msg.address, msg.body, msg.simId);
        
        activity.adapter.items=SmsDatabaseHelper.getInstance().getSpamByAddress(activity.address);
        if(activity.adapter.items != null){
            activity.listView.setAdapter(activity.adapter);
            
            activity.listView.setVisibility(View.VISIBLE);
            
            // Selection stays at position unless the list has shrunk past it; for example,
            // position 5 in a 5-row list selects row 4.
            activity.listView.setSelection((position<activity.adapter.items.size()?position:activity.adapter.items.size()-1));
        }else{
            activity.listView.setVisibility(View.GONE);
       }
        
        activity.adapter.notifyDataSetChanged();
        activity.popupWindow.dismiss();
        ChatMessageUtils.setEnabled(false);
	}
	
}
