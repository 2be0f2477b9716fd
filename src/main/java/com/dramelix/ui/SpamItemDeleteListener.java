/*
 * Delete action of the spam item menu: removes the spam record by its date, reloads the list for
 * the same address and keeps the selection near the removed row.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.ChatRecord;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.threadchat.ChatMessageUtils;

class SpamItemDeleteListener implements View.OnClickListener{

	final SpamChatListActivity activity;
	final int position;
	SpamItemDeleteListener(SpamChatListActivity activity, int position){
		
		this.activity = activity;
		this.position = position;
		
	}
	@Override
	public void onClick(View v) {
		ChatRecord msg=(ChatRecord)activity.adapter.items.get(position);
        SmsDatabaseHelper.getInstance().deleteSpamByDate(msg.date);
        // The adapter's list is replaced rather than edited, and a null result hides the list
        // view.
        activity.adapter.items = SmsDatabaseHelper.getInstance().getSpamByAddress(activity.address);
        if(activity.adapter.items != null){
            activity.listView.setAdapter(activity.adapter);
            
            activity.listView.setVisibility(View.VISIBLE);
            
            // Selection clamps to the last row: deleting row 3 of 4 rows leaves 3 rows, so 3 < 3
            // fails and row 2 is selected.
            activity.listView.setSelection((position<activity.adapter.items.size()?position:activity.adapter.items.size()-1));
        }else{
            activity.listView.setVisibility(View.GONE);
        
       }
        
        activity.adapter.notifyDataSetChanged();
        activity.popupWindow.dismiss();
        ChatMessageUtils.setEnabled(false);
	}
	
}
