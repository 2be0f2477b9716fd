/*
 * Closes the menu popup when Menu or Back is pressed down; key releases are ignored.
 */
package com.dramelix.threadchat;

import android.view.KeyEvent;
import android.view.View;

class ChatListKeyDismissListener implements View.OnKeyListener {
	
	final ChatListActivity activity;
	
	ChatListKeyDismissListener(ChatListActivity ac){
		activity = ac;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_MENU:
	            case KeyEvent.KEYCODE_BACK:
	                activity.menuPopup.dismiss();
	                break;
	        }
	    }
	    // Returning false leaves the event unconsumed, so the view's default key handling still
	    // runs.
	    return false;
	}
};
