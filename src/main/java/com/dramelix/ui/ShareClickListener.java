/*
 * Shares the collection's content text through the app's static share helper and then closes the
 * popup menu.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.DrameLixApp;

class ShareClickListener implements View.OnClickListener {
	ShareClickListener(CollectionEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DrameLixApp.shareText(activity, activity.collectionData.content);
		activity.menuPopup.dismiss();
	}
	final CollectionEditActivity activity;
}
