/*
 * Progress handler for DownloadProgressDialog: per-item messages advance the bar and the count
 * text, and the final message starts MultiDelFinishThread and cancels the dialog.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;

import com.dramelix.util.FileLogger;

class MultiDelHandler extends Handler {
	final DownloadProgressDialog dialog;
    MultiDelHandler(DownloadProgressDialog dialog) {
        super();
        this.dialog = dialog;
    }
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		// one more item deleted
		case 100:
			// arg1 is a zero-based index, so an arg1 of 0 shows "1 / total".
			int finishNum = msg.arg1 +1;
			FileLogger.debug("MultiDelDialog", "handleMessage finishNum = " + finishNum);
			// Views are updated only while the dialog's cancelled flag is true and both views
			// exist.
			if(dialog.cancelled &&dialog. progressBar !=null && dialog.progressText!=null){
				dialog.progressBar.setProgress(finishNum);
				dialog.progressText.setText(finishNum+ " / "+dialog. totalCount);
				dialog.progress = finishNum;
			}
			break;
			
		// all items deleted
		case 110:
			FileLogger.debug("MultiDelDialog", "handleMessage DEL_FINISH = " + msg.arg1);
			if(dialog.cancelled){
				// A new finish thread starts only when none is alive, so repeated finish messages
				// do not post twice at once.
				if(dialog.downloadThread == null || !dialog.downloadThread.isAlive()){
					dialog.downloadThread = new MultiDelFinishThread(this);
					dialog.downloadThread.start();
				}
				dialog.cancel();
			}
			
			break;
			
		
		}
		super.handleMessage(msg);
	}
    
}
