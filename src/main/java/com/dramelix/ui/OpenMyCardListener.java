/*
 * Click handler on the edit screen that starts MyCardActivity with an explicit intent carrying no
 * extras.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;

class OpenMyCardListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, MyCardActivity.class);
		activity.startActivity(i);
		
	}
	
	final CollectionEditActivity activity;
	OpenMyCardListener(CollectionEditActivity activity){
		this.activity = activity;
	}
}
