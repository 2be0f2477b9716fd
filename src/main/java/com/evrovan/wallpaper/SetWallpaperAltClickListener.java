/*
 * Starts setting the visible image as wallpaper. It resets the operation state, shows a progress
 * dialog and hands the page's image view to SaveImageAltThread.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.wallpaper.util.CommonUtils;

class SetWallpaperAltClickListener implements View.OnClickListener {

	final ImagePreviewActivity activity;
	
	SetWallpaperAltClickListener(ImagePreviewActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The operation state is updated before the readiness check, so it is reset even when no
		// save starts.
		activity.updateOperate(0);
		
		if (activity.checkImageReady()) {
			ImageViewGroup group = (ImageViewGroup)
					activity.viewPager.findViewWithTag(activity.currentIndex);
			DatuImageView imageView = group.getIv();
			AlertDialog dialog = CommonUtils.showProgressDialog(activity,
					activity.getString(StringResources.is_setting_bg),
					DrawableResources.is_downloading);
			// The activity keeps the dialog and clears its saving flag before the worker thread
			// starts, so the dialog is in place before any error is shown on it.
			activity.progressDialog = dialog;
			activity.saving = false;
			
			new SaveImageAltThread(this, imageView, dialog).start();
		}
	}
}
