/*
 * Key handler for the edit screen's menu popup: pressing the back or menu key down closes the
 * popup.
 */
package com.dramelix.ui;

import android.view.KeyEvent;
import android.view.View;

class DismissOnKeyListener implements View.OnKeyListener {

	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
		    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {//KEYCODE_BACK表示捕获返回键
		    	activity.menuPopup.dismiss();
		    	
		        
		    }
		}
		// Returning false leaves the key unconsumed, so the event still reaches other handlers.
		return false;
	}
	final CollectionEditActivity activity ;
	DismissOnKeyListener(CollectionEditActivity activity){
		this.activity = activity;
	}
	
}
