/*
 * Updates the ask dialog's download state from handler messages. Codes 2 and 3 reset its attempt
 * count and turn off the manager's silent mode, and code 2 also marks a download as running. Code
 * 0 shows a toast and logs the file size.
 */
package com.dramelix.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dramelix.util.FileLogger;

class UpdateAskDialogHandler extends Handler {

	final UpdateAskDialog dialog;

	UpdateAskDialogHandler(UpdateAskDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// No break: code 2 falls through into code 3's reset after setting isDownloading.
			dialog.isDownloading = true;
		case 3:
			dialog.attemptCount = 0;

			dialog.updateManager.silentMode = false;
			break;

		case 0:
			Toast.makeText(dialog.context,
					"",
					Toast.LENGTH_SHORT).show();
			FileLogger.info("UpdateAskDialog",  "fileSize = " + dialog.fileSize);
			break;
		default:
			break;
		}

		// Base handling runs after every case, including unknown codes.
		super.handleMessage(msg);
	}

}
