/*
 * Opens the add screen from the edit screen's popup menu, passing the current collection data as a
 * parcelable extra, and then dismisses the popup.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AddClickListener implements View.OnClickListener {
	AddClickListener(CollectionEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CollectionAddActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.dramelix.ui.collection.data", activity.collectionData);
		intent.putExtras(bundle);
		// Request code 0 identifies this launch when the add screen returns its result to the edit
		// activity.
		activity.startActivityForResult(intent, 0);
		activity.menuPopup.dismiss();

	}
	final CollectionEditActivity activity;
}
