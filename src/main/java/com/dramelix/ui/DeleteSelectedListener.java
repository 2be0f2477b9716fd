/*
 * Item-menu handler on the list screen. When an entry is targeted (position zero or more), it
 * opens a ConfirmDialog handled by DeleteSelectedConfirmListener. The menu popup closes either
 * way.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.widget.ConfirmDialog;

class DeleteSelectedListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(activity.position>=0){
			ConfirmDialog cl = new ConfirmDialog();
			cl.show(activity.getSupportFragmentManager(), new DeleteSelectedConfirmListener(this,cl), "是否删除所选收藏？");
		}
		activity.popupMenu.dismiss();
	}
	
	final CollectionListActivity activity;
	DeleteSelectedListener(CollectionListActivity activity){
		this.activity = activity;
	}

}
