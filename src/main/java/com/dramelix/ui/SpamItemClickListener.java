/*
 * Item click handler for the spam filter list. When the item menu is not showing, it looks up the
 * stored spam for the clicked blacklist address. If any is found it opens SpamChatListActivity
 * with that address, and if none is found it shows a short toast.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dramelix.bean.SpamEntry;
import com.dramelix.os.SmsDatabaseHelper;

import java.util.ArrayList;

class SpamItemClickListener implements AdapterView.OnItemClickListener {
	final SpamFilterListActivity activity;
	SpamItemClickListener(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		// Clicks are ignored while menuPopup is showing, and a popup that was never created counts
		// as not showing.
		if(activity.menuPopup==null || !activity.menuPopup.isShowing())
		{
	        ArrayList resultList = SmsDatabaseHelper.getInstance().getSpamByAddress(
	        		((SpamEntry)activity.blacklist.get(position)).address);
			
			// A null result is treated the same as an empty one and leads to the toast.
			if(resultList != null && resultList.size() > 0)
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString(
						"com.dramelix.ui.spam.data.dddress",
						((SpamEntry)activity.blacklist.get(position)).address);
				intent.setClass(activity, SpamChatListActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
			else
				Toast.makeText(activity, "没有拦截记录", Toast.LENGTH_SHORT).show();
		}
			
	}
};
