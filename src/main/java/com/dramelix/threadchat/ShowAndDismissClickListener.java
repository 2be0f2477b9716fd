/*
 * Dialog button handler that calls reloadMessages(true) and then closes the dialog it was created
 * with.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.widget.QueryDialog;

class ShowAndDismissClickListener implements View.OnClickListener {
	
	final ChatListActivity activity;
	final QueryDialog dialog;
	
	ShowAndDismissClickListener(ChatListActivity activity, QueryDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		activity.reloadMessages(true);
		dialog.dismiss();
	}
}
