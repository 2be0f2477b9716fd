/*
 * Starts setting the visible image as wallpaper. It resets the operation state, opens a progress
 * dialog stored on the activity, clears the saving flag and starts SaveImageThread for the current
 * page's image view.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.wallpaper.util.CommonUtils;

class SetWallpaperClickListener implements View.OnClickListener {

	final ImagePreviewActivity activity;
	
	SetWallpaperClickListener(ImagePreviewActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// This runs before the readiness check, so the operation state resets even when the image
		// is not ready.
		activity.updateOperate(0);
		
		if (activity.checkImageReady()) {
			ImageViewGroup group = (ImageViewGroup)
					activity.viewPager.findViewWithTag(activity.currentIndex);
			DatuImageView imageView = group.getIv();
			AlertDialog dialog = CommonUtils.showProgressDialog(activity,
					activity.getString(StringResources.is_setting_bg),
					DrawableResources.is_downloading);
			activity.progressDialog = dialog;
			activity.saving = false;
			
			// The dialog goes to the thread, so a failure message can later replace the progress
			// shown in the same dialog.
			new SaveImageThread(this, imageView, dialog).start();
		}
	}
}
