/*
 * Copies the collection's content text through the app object, shows a short toast and closes the
 * popup menu.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.Toast;

class CopyClickListener implements View.OnClickListener {
	CopyClickListener(CollectionEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.app.copyText(activity.collectionData.content);
		Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
		activity.menuPopup.dismiss();

	}
	final CollectionEditActivity activity;
}
