/*
 * Runnable that hands the save thread's dialog and the stored path to CommonUtils.updateDialog.
 * Its new Handler binds to the looper of the running thread, so it must run on a thread that has
 * one.
 */
package com.dramelix.ui;

import android.os.Handler;

import com.evrovan.wallpaper.util.CommonUtils;

class ShareImageRunnable implements Runnable {
	final LocalBgSaveThread owner;
	final String path;
	ShareImageRunnable(LocalBgSaveThread localBgSaveThread, String path) {
		this.owner = localBgSaveThread;
		this.path = path;
	}

	@Override
	public void run() {
		CommonUtils.updateDialog(owner.dialog, path, 0, new Handler());
	}
};
