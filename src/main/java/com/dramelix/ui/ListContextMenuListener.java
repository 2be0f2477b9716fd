/*
 * Context-menu hook for the list screen. It stores the long-pressed row's position on the activity
 * and then calls showItemMenu, adding nothing to the ContextMenu itself. The item-menu handlers
 * read the stored position.
 */
package com.dramelix.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

class ListContextMenuListener implements View.OnCreateContextMenuListener {

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo menuInfo2 = (AdapterView.AdapterContextMenuInfo)menuInfo;
		activity.position = menuInfo2.position;
		
		activity.showItemMenu();
		
	}
	final CollectionListActivity activity;
	ListContextMenuListener(CollectionListActivity activity){
		this.activity = activity;
	}

}
