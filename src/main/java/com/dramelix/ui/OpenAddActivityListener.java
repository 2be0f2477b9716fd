/*
 * Menu handler on the edit screen that starts CollectionAddActivity for a result with request code
 * 0. It passes the current entry as a Parcelable under the com.dramelix.ui.collection.data key,
 * then closes the menu.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenAddActivityListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity,CollectionAddActivity.class);
		Bundle b = new Bundle();
		b.putParcelable("com.dramelix.ui.collection.data", activity.collectionData);
		i.putExtras(b);
		activity.startActivityForResult(i, 0);
		activity.menuPopup.dismiss();
	}
	final CollectionEditActivity activity;
	OpenAddActivityListener(CollectionEditActivity activity){
		this.activity = activity;
	}

}
