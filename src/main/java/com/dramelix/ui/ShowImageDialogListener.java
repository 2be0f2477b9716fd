/*
 * Click handler the list adapter attaches to a row image. It opens a ContactPopupMenu for that
 * row's entry, anchored at the clicked image.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.ImageView;

import com.dramelix.widget.ContactPopupMenu;
import com.dramelix.util.LayoutUtil;

class ShowImageDialogListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// In edit mode, or when the address is null or empty, the click does nothing, so tapping
		// an image while selecting entries opens no popup. A null name becomes an empty string.
		if(!adapter.editMode && data.address != null && data.address.length() > 0){

			new ContactPopupMenu(adapter.context,data.name==null?"":data.name,data.address,LayoutUtil.getVisibleTop(adapter.context),imageView);
		}
	}
	final CollectionListActivityAdapter.CollectionData data;
	final ImageView imageView;
	final CollectionListActivityAdapter adapter;
	ShowImageDialogListener(CollectionListActivityAdapter adapter,CollectionListActivityAdapter.CollectionData data,ImageView imageView){
		this.adapter = adapter;
		this.data=data;
		this.imageView=imageView;
	}

}
