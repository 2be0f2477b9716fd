/*
 * Cancel click in the card editor: dismisses its popup and finishes the editor without saving
 * anything.
 */
package com.dramelix.ui;

import android.view.View;

class MyCardEditCancelListener implements View.OnClickListener{
    
    final MyCardEditActivity activity;
    MyCardEditCancelListener(MyCardEditActivity activity){
        
        this.activity = activity;
        
    }

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.finish();
	}

}
