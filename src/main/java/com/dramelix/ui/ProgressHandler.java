/*
 * Receives progress from the batch operation started by SetTopProgressDialog. Message 120 advances
 * the bar, and message 130 ends the run by starting ProgressFinishThread and cancelling the
 * dialog.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;

import com.dramelix.util.FileLogger;

class ProgressHandler extends Handler{
	final SetTopProgressDialog dialog;
	ProgressHandler(SetTopProgressDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 120:
			// arg1 counts from zero, so arg1 2 with a total of 10 shows "3 / 10". Updates stop
			// once the dialog is cancelled, and are skipped before its views exist.
			int finishNum = msg.arg1+1;
			FileLogger.debug("MainActivitySetTop","handleMessage finishNum = "+finishNum);
	        if(dialog.active && dialog.progressBar!=null && dialog.progressText!=null){
	        	dialog.progressBar.setProgress(finishNum);
	        	dialog.progressText.setText(finishNum+" / "+dialog.totalCount);
	        	dialog.finishedCount = finishNum;
	        }
	        break;
		case 130:
			if(dialog.active){
				// A finish thread that is still alive is not started a second time.
				if (dialog.finishThread==null || !dialog.finishThread.isAlive()) {
					dialog.finishThread = new ProgressFinishThread(this);
					dialog.finishThread.start();
				}
				dialog.cancel();
			}
			break;
        default:break;
		}
		super.handleMessage(msg);
	}
}
