/*
 * Click handler for the edit screen's menu. It hands the entry's content to
 * DrameLixApp.startCreatMsg, then closes the menu popup.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.DrameLixApp;

class CopyContentListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		
		DrameLixApp.startCreatMsg(activity, activity.collectionData.content);
		
		activity.menuPopup.dismiss();
	}
	final CollectionEditActivity activity;
	CopyContentListener(CollectionEditActivity activity){
		this.activity = activity;
	}

}
