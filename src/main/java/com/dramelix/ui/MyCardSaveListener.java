/*
 * Save click in the card editor: saves the contacts, finishes the activity, then dismisses its
 * popup window.
 */
package com.dramelix.ui;

import android.view.View;

class MyCardSaveListener implements View.OnClickListener{
    
    final MyCardEditActivity activity;
    MyCardSaveListener(MyCardEditActivity activity){
        
        this.activity = activity;
        
    }

	@Override
	public void onClick(View v) {
		activity.saveContacts();
		activity.finish();
		activity.popupWindow.dismiss();
	}

}
