/*
 * Menu handler on the edit screen that opens a chat for the current entry without checking its
 * thread. A group entry becomes a RecipNode list passed to openChatForRecips; any other entry goes
 * to openChatSimple with its address. The menu closes afterwards in every case.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.RecipNode;
import com.dramelix.bean.TelNode;

import java.util.ArrayList;
import java.util.List;

class SendCollectionListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		
		if(activity.collectionData.type== TelNode.TYPE_GROUP){
			List<String> addresses = activity.collectionData.getAddresses();
			List<String> names = activity.collectionData.getNames();
			// If the address and name counts differ, no chat opens and no message is shown.
			if(addresses.size()==names.size()){
				
				List<RecipNode> recips = new ArrayList<RecipNode>();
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
			activity.app.openChatSimple(activity, activity.collectionData.address);
		}
		
		
		activity.menuPopup.dismiss();
	}
	final CollectionEditActivity activity;
	SendCollectionListener(CollectionEditActivity activity){
		this.activity = activity;
	}

}
