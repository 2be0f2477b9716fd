/*
 * Click handler on the edit screen that opens a ContactPopupMenu for a single-contact TelNode,
 * anchored at the photo view. Group nodes and nodes without an address are ignored.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.TelNode;
import com.dramelix.util.LayoutUtil;
import com.dramelix.widget.ContactPopupMenu;

class ShowNodeDialogListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(!node.isGroupType()){
			String address = node.address;
			if(address != null){
				
				// The node's name is passed only when isError() is true, with null becoming an
				// empty string. Otherwise the popup gets an empty name.
				if(node.isError()){
					new ContactPopupMenu(activity,node.name==null?"":node.name,address,LayoutUtil.getVisibleTop(activity),activity.photoView);
				}else{
					new ContactPopupMenu(activity, "", address, LayoutUtil.getVisibleTop(activity),activity.photoView);
				}
				
				
			}
			
		}
		
	}
	final TelNode node;
	final CollectionEditActivity activity;
	ShowNodeDialogListener(CollectionEditActivity activity,TelNode node){
		this.activity = activity;
		this.node=node;
	}

}
