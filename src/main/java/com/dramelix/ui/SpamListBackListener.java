/*
 * Back button on the spam chat list, which only finishes the activity.
 */
package com.dramelix.ui;

import android.view.View;

class SpamListBackListener implements View.OnClickListener{

	final SpamChatListActivity activity;
	SpamListBackListener(SpamChatListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
