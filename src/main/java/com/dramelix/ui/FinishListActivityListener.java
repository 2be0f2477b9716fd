/*
 * Click handler that closes the list screen by finishing its activity.
 */
package com.dramelix.ui;

import android.view.View;

class FinishListActivityListener implements View.OnClickListener {

@Override
public void onClick(View v) {
	activity.finish();
}
final CollectionListActivity activity;
FinishListActivityListener(CollectionListActivity activity){
	this.activity = activity;
}
}
