/*
 * Click handler for the list screen's item menu that hands the long-pressed entry's content to
 * DrameLixApp.startCreatMsg.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.net.KpiMgr;

class CopySelectedListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		
		// ListContextMenuListener sets position. A negative value skips both the b10 tag and the
		// message, but the popup still closes.
		if(activity.position>=0){
			
			KpiMgr.getInstance().submitUrl("b10");
			com.umeng.analytics.MobclickAgent.onEvent(activity, "b10");
			CollectionListActivityAdapter.CollectionData cd = activity.adapter.items.get(activity.position);
			DrameLixApp.startCreatMsg(activity, cd.content);
		}
		
		activity.popupMenu.dismiss();
	}
	final CollectionListActivity activity;
	CopySelectedListener(CollectionListActivity activity){
		this.activity = activity;
	}

}
