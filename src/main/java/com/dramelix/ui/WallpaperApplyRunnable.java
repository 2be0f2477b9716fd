/*
 * Runnable that passes the background path and index, the activity's bgDialog and a success string
 * to CommonUtils.updateDialogWithResult, then clears bgDialog on the activity.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.util.Pair;

import com.evrovan.wallpaper.util.CommonUtils;
import com.dramelix.R;

class WallpaperApplyRunnable implements Runnable {
	final LocalBgSaveThread owner;
	WallpaperApplyRunnable(LocalBgSaveThread saveThread) {
		owner = saveThread;
	}

	@Override
	public void run() {
		CommonUtils.updateDialogWithResult(new Pair(owner.activity.bgPath, Integer.valueOf(owner.index)), 
				owner.activity,
				owner.activity.bgDialog,
				owner.activity.getString(R.string.is_set_bg_success), 
				0,
				new Handler());
		owner.activity.bgDialog = null;
	}
};
