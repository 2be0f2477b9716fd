/*
 * Shows a save-error message from SaveImageAltThread in that thread's progress dialog. It runs on
 * the UI thread and creates its Handler there.
 */
package com.evrovan.wallpaper;

import android.os.Handler;

import com.evrovan.wallpaper.util.CommonUtils;

class ShowSaveErrorAltRunnable implements Runnable {

	final String message;
	final SaveImageAltThread saveThread;
	
	ShowSaveErrorAltRunnable(SaveImageAltThread saveThread, String message) {
		super();
		this.saveThread = saveThread;
		this.message = message;
	}
	
	@Override
	public void run() {
		CommonUtils.updateDialog(saveThread.dialog, message, 0, new Handler());
	}

}
