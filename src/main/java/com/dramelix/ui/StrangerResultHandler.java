/*
 * On message 1 for a DownloadProgressDialog, calls afterDelete with arg1 on the stranger activity,
 * or on the main activity for any other source.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;

class StrangerResultHandler extends Handler {

	final DownloadProgressDialog dialog;
	StrangerResultHandler(DownloadProgressDialog dialog){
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
				dialog.app.mainActivity.afterDelete(msg.arg1);
			}
			break;
		}
	}

}
