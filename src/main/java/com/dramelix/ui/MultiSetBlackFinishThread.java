/*
 * Worker thread that only posts message 1 to the MultiDelDialog's resultHandler, which triggers
 * the source activity's refresh.
 */
package com.dramelix.ui;

import android.os.Message;

class MultiSetBlackFinishThread extends Thread {
	final MultiSetBlackHandler owner;
	MultiSetBlackFinishThread(MultiSetBlackHandler owner){
		super();
		this.owner = owner;
	}
	public void run(){
		
    	Message msg = new Message();
    	msg.what = 1;
    	owner.dialog.resultHandler.sendMessage(msg);
    }
}
