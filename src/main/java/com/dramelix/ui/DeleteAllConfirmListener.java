/*
 * Button handler for the bulk-delete ConfirmDialog on the list screen. Cancel only closes the
 * dialog. Confirm deletes each entry whose selectedMap flag is true, leaves edit mode, reloads the
 * list adapter held by the app and sets the empty-state hint to match the new count.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;
import com.dramelix.widget.ConfirmDialog;

class DeleteAllConfirmListener implements View.OnClickListener {

@Override
public void onClick(View v) {
	
	
	switch(v.getId()){
		case R.id.cancel_confrim_dialog_cancel:
			dialog.dismiss();
			break;
		case R.id.cancel_confrim_dialog_confirm:
			// selectedMap and items are matched by index, so every deletion runs before
			// loadData. Reloading inside the loop would shift the indices.
			for (int i = 0; i <activity.adapter.selectedMap.size(); i++){
				if(activity.adapter.selectedMap.get(i).booleanValue()){
					CollectionListActivityAdapter.CollectionData cd = activity.adapter.items.get(i);
					
					activity.app.deleteCollection(activity, cd.id, cd.threadId, cd.messageId);
				}
			}
			
			
			
			dialog.dismiss();
			activity.exitEditMode();
			activity.app.collectionListActivity.adapter.loadData();
			activity.adapter.notifyDataSetChanged();
			// With no entries left, the hint text and image are shown in place of the list.
			// Otherwise both are set to GONE, so they take no space.
			if(activity.adapter.getCount()<=0){
				 activity.hintText.setVisibility(View.VISIBLE);
			     activity.hintImage.setVisibility(View.VISIBLE);
			}
			else {
				
				activity.hintText.setVisibility(View.GONE);
			    activity.hintImage.setVisibility(View.GONE);
			}
			
			
			dialog.dismiss();
			break;
	}
}
final CollectionListActivity activity;
final ConfirmDialog dialog;
DeleteAllConfirmListener(CollectionListActivity activity,ConfirmDialog dialog){
	this.activity = activity;
	this.dialog = dialog;
}
}
