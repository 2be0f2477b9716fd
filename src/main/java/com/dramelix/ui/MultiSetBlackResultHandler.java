/*
 * Runs the source activity's step after the batch on message 1: the stranger list gets afterDelete
 * and any other source exits multi-select, both with arg1.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;

class MultiSetBlackResultHandler extends Handler {

	final MultiDelDialog dialog;
	MultiSetBlackResultHandler(MultiDelDialog dialog){
		super();
		this.dialog = dialog;
	} 
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		   case 1:
			if(dialog.source.equals("MainStrangerActivity")){
				dialog.app.strangerActivity.afterDelete(msg.arg1);
			}else{
                dialog.app.mainActivity.exitMultiModeAt(msg.arg1);
			}
			break;
		}
	}

}
