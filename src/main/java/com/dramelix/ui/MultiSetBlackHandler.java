/*
 * Progress handler for MultiDelDialog: it updates the views and the finished count while the
 * dialog runs, and finishes the batch through a helper thread.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;

import com.dramelix.util.FileLogger;

 class MultiSetBlackHandler extends Handler {
	  final MultiDelDialog dialog;
	  MultiSetBlackHandler(MultiDelDialog dialog){
		  super();
		  this.dialog = dialog;
	   }
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		// one more item processed
		case 140:
			// arg1 counts from zero: an arg1 of 4 shows "5 / total" and stores 5 in finished.
			int finishNum = msg.arg1 +1;
			FileLogger.debug("MultiSetBalckDialog", "handleMessage finishNum = " + finishNum);
			if(dialog.running && dialog.progressBar!=null&& dialog.countView!=null){
				dialog.progressBar.setProgress(finishNum);
				dialog.countView.setText(finishNum+ " / "+dialog.total);
				dialog.finished = finishNum;
			}
			break;
		// all items processed
		case 150:
			if(dialog.running){
				// Only one finish thread runs at a time. The dialog is cancelled either way, which
				// clears running so later messages are ignored.
				if(dialog.deleteThread == null || !dialog.deleteThread.isAlive()){
					dialog.deleteThread = new MultiSetBlackFinishThread(this);
					dialog.deleteThread.start();
				}
				dialog.cancel();
			}
			break;
		}
		super.handleMessage(msg);
	}
	
}
