/*
 * Sends message 1 to the dialog's result handler from a separate thread. arg1 is left at 0, so the
 * receiver gets 0 as the finished count.
 */
package com.dramelix.ui;

import android.os.Message;

class ProgressFinishThread extends Thread {
	final ProgressHandler handler;
	ProgressFinishThread(ProgressHandler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		handler.dialog.resultHandler.sendMessage(msg);
	}
}
