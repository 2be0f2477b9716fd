/*
 * Item-menu handler. For a valid position, it switches the list screen into edit mode and then
 * replays a click on that row. The menu closes either way.
 */
package com.dramelix.ui;

import android.view.View;

class ReopenSelectedListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(activity.position>=0){
			
			activity.enterEditMode();
			activity.onItemClick(null,null, activity.position, 0l);
			
		}
		activity.popupMenu.dismiss();
	}
	final CollectionListActivity activity;
	ReopenSelectedListener(CollectionListActivity activity){
		this.activity = activity;
	}

}
