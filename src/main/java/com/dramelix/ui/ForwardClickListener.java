/*
 * Click handler that opens the edit screen's menu, passing the clicked view to showMenu.
 */
package com.dramelix.ui;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		activity.showMenu(v);
	}
	
	final CollectionEditActivity activity;
	ForwardClickListener(CollectionEditActivity activity){
		this.activity = activity;
	}
}
