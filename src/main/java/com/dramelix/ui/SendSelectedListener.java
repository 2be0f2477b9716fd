/*
 * Item-menu handler on the list screen that opens a chat for the long-pressed entry. A group
 * entry's addresses and names are paired by index into RecipNode objects for openChatForRecips;
 * any other entry opens through openChatSimple with its address. The popup closes even when
 * position is negative.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.RecipNode;
import com.dramelix.bean.TelNode;
import com.dramelix.net.KpiMgr;

import java.util.ArrayList;
import java.util.List;

class SendSelectedListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		
		if(activity.position>=0){
			// Tag b8 is submitted through KpiMgr and also passed to MobclickAgent.onEvent before sending.
			KpiMgr.getInstance().submitUrl("b8");
			com.umeng.analytics.MobclickAgent.onEvent(activity, "b8");
			CollectionListActivityAdapter.CollectionData cd = activity.adapter.items.get(activity.position);
			if(cd.type== TelNode.TYPE_GROUP){
				List<String> addresses = cd.getAddresses();
				List<String> names = cd.getNames();
				// With, for example, three addresses but two names, the lists don't line up, so no
				// chat opens.
				if(addresses.size()==names.size()){
					
					List<RecipNode> recips = new ArrayList<RecipNode>();
					// Each recipient takes contactId 0; only the name and address come from the
					// entry.
					for (int i = 0; i<addresses.size(); i++){
						RecipNode tmp = new RecipNode();
						tmp.name = names.get(i);
						tmp.address = addresses.get(i);
						tmp.contactId = 0;
						
						recips.add(tmp);
					}
					activity.app.openChatForRecips(activity, recips, null);
					
				}
				
			}else{
				activity.app.openChatSimple(activity, cd.address);
			}
		}
		
		
		activity.popupMenu.dismiss();
	}
	final CollectionListActivity activity;
	SendSelectedListener(CollectionListActivity activity){
		this.activity = activity;
	}

}
