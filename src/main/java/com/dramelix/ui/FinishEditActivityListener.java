/*
 * Click handler that closes the edit screen by finishing its activity.
 */
package com.dramelix.ui;

import android.view.View;

class FinishEditActivityListener implements View.OnClickListener {

@Override
public void onClick(View v) {
	activity.finish();
}
final CollectionEditActivity activity;
FinishEditActivityListener(CollectionEditActivity activity){
	this.activity = activity;
}
}
