/*
 * Worker thread that only posts message 1 to the owning DownloadProgressDialog's closeHandler.
 */
package com.dramelix.ui;

import android.os.Message;

class MultiDelFinishThread extends Thread {
	final MultiDelHandler handler;
	MultiDelFinishThread(MultiDelHandler handler){
		super();
		this.handler = handler;
	}
    public void run(){
    	Message msg = new Message();
    	msg.what = 1;
    	handler.dialog.closeHandler.sendMessage(msg);
    }
}
