package com.dramelix.threadchat;

import android.view.View;
import android.widget.AdapterView;

import com.dramelix.net.KpiMgr;

import java.util.HashMap;

class BlessSmsItemClickListener implements AdapterView.OnItemClickListener
{
	final BlessSmsTabActivity activity;

	BlessSmsItemClickListener(BlessSmsTabActivity tabActivity)
	{
		this.activity = tabActivity;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
	{
		KpiMgr.submitAsync(this.activity, "ACK");
		// Each item is a map, and its "smsInfotv" value becomes the pending number.
		HashMap<String, Object> item = (HashMap<String, Object>) this.activity.listView.getItemAtPosition(pos);
		this.activity.app.pendingNumber = (String) item.get("smsInfotv");

		// Only in select mode is the chat with the number opened with the text. The activity
		// finishes either way.
		if(this.activity.selectMode) {
			this.activity.app.openChat(this.activity, this.activity.pendingItem, this.activity.app.pendingNumber);
		}	

		this.activity.finish();
	}
}
