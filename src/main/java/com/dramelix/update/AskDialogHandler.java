/*
 * Handles UpdateAskDialog messages on the handler's thread, writing straight into the dialog's and
 * its update manager's fields.
 */
package com.dramelix.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dramelix.util.FileLogger;

class AskDialogHandler extends Handler {
	final UpdateAskDialog owner;
	
	AskDialogHandler(UpdateAskDialog dlg) {
		owner = dlg;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 0 shows a toast and logs the required size; 2 marks a download as requested; both 2 and
		// 3 reset the retry count and clear silent update.
		switch (msg.what) {
		case 0:
			Toast.makeText(owner.context, "准备下载", Toast.LENGTH_SHORT).show();
			FileLogger.error("UpdateAskDialog", "fileSize = " + owner.requiredSize);
			break;
		case 2:
			owner.downloadRequested = true;
			owner.retryCount = 0;
			owner.updateManager.silentUpdate = false;
			break;
		case 3:
			owner.retryCount = 0;
			owner.updateManager.silentUpdate = false;
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
