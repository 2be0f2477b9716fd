/*
 * Delivers the finish message (what 1) to the activity that started the batch, passing arg1 as the
 * finished count. For MainStrangerActivity only setTop is handled, while for MainActivity both
 * setTop and cancleTop end multi-select mode.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;

class SetTopResultHandler extends Handler {
	final SetTopProgressDialog dialog;
	SetTopResultHandler(SetTopProgressDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		if (dialog.origin.equals("MainStrangerActivity")) {
			// Messages other than 1 and unknown origins are ignored.
			switch (msg.what) {
			case 1:					
				if(dialog.action.equals("setTop")){
					dialog.app.strangerActivity.afterMoveOut(msg.arg1);
				}
				break;
			}
		}else if (dialog.origin.equals("MainActivity")) {
			switch (msg.what) {
			case 1:
				if(dialog.action.equals("setTop")){
					dialog.app.mainActivity.exitMultiModeAt(msg.arg1);
				}else if(dialog.action.equals("cancleTop")){
					dialog.app.mainActivity.exitMultiModeAt(msg.arg1);
				}
				break;
			}
		}
		
	};
}
