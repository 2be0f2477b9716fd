/*
 * Click handler that opens the edit screen's remark dialog through showRemarkDialog.
 */
package com.dramelix.ui;

import android.view.View;

class EditActionListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		
		activity.showRemarkDialog();

	}

	final CollectionEditActivity activity;
	EditActionListener(CollectionEditActivity activity){
		this.activity = activity;
	}

}
