/*
 * Click handler on the edit screen that opens a ContactPopupMenu for the entry's address. The
 * popup is anchored at the photo view and placed using LayoutUtil.getVisibleTop.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.widget.ContactPopupMenu;
import com.dramelix.util.LayoutUtil;

class ShowDetailDialogListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// A null or empty address opens nothing; a null name is passed as an empty string.
		if(activity.collectionData.address != null && activity.collectionData.address.length() > 0){

			new ContactPopupMenu(activity,activity.collectionData.name==null?"":activity.collectionData.name,activity.collectionData.address,LayoutUtil.getVisibleTop(activity),activity.photoView);
		}
	}
	final CollectionEditActivity activity;
	ShowDetailDialogListener(CollectionEditActivity activity){
		this.activity = activity;
	}

}
