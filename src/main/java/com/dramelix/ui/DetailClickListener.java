/*
 * Shows a detail dialog for the collection's address, sized to the screen width and given the
 * activity's photo view.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.util.ActivityUtils;
import com.dramelix.widget.DetailDialog;

class DetailClickListener implements View.OnClickListener {
	DetailClickListener(CollectionEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null or empty address opens nothing; a null name becomes an empty title instead.
		if (activity.collectionData.address != null
				&& activity.collectionData.address.length() > 0) {
			new DetailDialog(
					activity,
					activity.collectionData.name == null ? ""
							: activity.collectionData.name,
					activity.collectionData.address, ActivityUtils.getScreenWidth(activity),
					activity.photoView);
		}
	}
	final CollectionEditActivity activity;
}
