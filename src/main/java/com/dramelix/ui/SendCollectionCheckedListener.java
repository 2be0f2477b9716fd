/*
 * Menu handler on the edit screen that opens a chat for the current entry. For an entry with a
 * positive threadId, app.findTelByThreadId must first return a node; if it returns none, a toast
 * says the message was deleted and the menu closes. A group entry opens a chat with one RecipNode
 * per address; any other entry opens a back-stacked chat to its single address.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.Toast;

import com.dramelix.bean.RecipNode;
import com.dramelix.bean.TelNode;

import java.util.ArrayList;
import java.util.List;

class SendCollectionCheckedListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		
		// A positive threadId means the entry came from a stored message, so that node is looked up
		// first. Otherwise the entry is sent from its own data.
		if(activity.collectionData.threadId>0){
			
			TelNode tn = activity.app.findTelByThreadId(activity.collectionData.threadId);
			// On a missing node the method returns early, so no chat opens.
			if(tn==null){
				Toast.makeText(activity, "短信已删除", Toast.LENGTH_SHORT).show();
				activity.menuPopup.dismiss();
				return ;
			}else{
				
				
				if(activity.collectionData.type== TelNode.TYPE_GROUP){
					List<String> addresses = activity.collectionData.getAddresses();
					List<String> names = activity.collectionData.getNames();
					// addresses and names are paired by index. Two addresses and two names give
					// two recipients; if the sizes differ, no chat opens, though the menu still
					// closes.
					if(addresses.size()==names.size()){
						
						List<RecipNode> recips = new ArrayList<RecipNode>();
						for (int i = 0; i<addresses.size(); i++){
							RecipNode tmp = new RecipNode();
							tmp.name = names.get(i);
							tmp.address = addresses.get(i);
							// Every recipient gets contactId 0; only the name and address come
							// from the entry.
							tmp.contactId = 0;
							
							recips.add(tmp);
						}
						activity.app.openChatForRecips(activity, recips, null);
						
					}
					
				}else{
					activity.app.openChatWithBackstack(activity, activity.collectionData.address, null, null,false);
				}
				activity.menuPopup.dismiss();
			}
			
			
			
		}else{
			// Same group handling as above, for entries without a positive threadId.
			if(activity.collectionData.type== TelNode.TYPE_GROUP){
				List<String> addresses = activity.collectionData.getAddresses();
				List<String> names = activity.collectionData.getNames();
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
				activity.app.openChatWithBackstack(activity, activity.collectionData.address, null, null,false);
			}
			activity.menuPopup.dismiss();
		}
		
		
		
		
	}
	final CollectionEditActivity activity;
	SendCollectionCheckedListener(CollectionEditActivity activity){
		this.activity = activity;
	}

}
