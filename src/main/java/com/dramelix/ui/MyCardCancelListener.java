/*
 * Click handler that only dismisses the activity's avatar popup and leaves the card screen open.
 */
package com.dramelix.ui;

import android.view.View;

class MyCardCancelListener implements View.OnClickListener{
    
    final MyCardActivity activity;
    MyCardCancelListener(MyCardActivity activity){
        
        this.activity = activity;
        
    }

	@Override
	public void onClick(View v) {
		
		activity.avatarPopup.dismiss();
		
	}

}
