/*
 * Click handler the list adapter attaches to a contact image. For a non-group TelNode with an
 * address, it opens a ContactPopupMenu from the adapter's context, anchored at that image and
 * placed using LayoutUtil.getVisibleTop.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.ImageView;

import com.dramelix.bean.TelNode;
import com.dramelix.util.LayoutUtil;
import com.dramelix.widget.ContactPopupMenu;

class ShowNodeImageDialogListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(!node.isGroupType()){
			String address = node.address;
			if(address != null){
				
				// The name is shown only for nodes whose isError() is true, with null names
				// becoming empty; other nodes get an empty name.
				if(node.isError()){
					new ContactPopupMenu(adapter.context,node.name==null?"":node.name,address,LayoutUtil.getVisibleTop(adapter.context),imageView);
				}else{
					new ContactPopupMenu(adapter.context, "", address, LayoutUtil.getVisibleTop(adapter.context),imageView);
				}
				
				
			}
			
		}
		
	}
	
	final TelNode node;
	final ImageView imageView;
	final CollectionListActivityAdapter adapter;
	ShowNodeImageDialogListener(CollectionListActivityAdapter adapter,TelNode node,ImageView imageView){
		this.adapter = adapter;
		this.node=node;
		this.imageView = imageView;
	}

}
