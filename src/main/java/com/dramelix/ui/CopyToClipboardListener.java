/*
 * Click handler for the edit screen's menu that copies the entry's content through the app's
 * copyText, confirms with a short toast and closes the menu popup.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.Toast;

class CopyToClipboardListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		activity.app.copyText(activity.collectionData.content);
		Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
		activity.menuPopup.dismiss();
	}
	final CollectionEditActivity activity;
	CopyToClipboardListener(CollectionEditActivity activity){
		this.activity = activity;
	}

}
