/*
 * Shares the visible image when the weibo option is clicked. It closes the popup, shows a
 * "sharing" toast and starts a ShareTask with channel code 0. It reports no statistics event,
 * unlike the other share listeners.
 */
package com.evrovan.wallpaper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.evrovan.wallpaper.datumgr.ShareTask;
import com.evrovan.wallpaper.util.CommonUtils;

class WeiboShareClickListener implements View.OnClickListener {

	final ImagePreviewActivity activity;
	
	WeiboShareClickListener(ImagePreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String id;
		Bitmap bitmap = null;
		
		// A tag that is missing or not a popup is logged and ignored, so the share still goes
		// ahead.
		try {
			((PopupWindow)v.getTag()).dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (activity.checkImageReady()) {
			// The toast appears before the page lookup, and only when the image is ready.
			CommonUtils.showToast(activity,
					activity.getString(StringResources.weibo_sharing));
			ImageViewGroup group = (ImageViewGroup)
					activity.viewPager.findViewWithTag(activity.currentIndex);
			DatuImageView imageView = group.getIv();
			id = imageView.getImageId();
			bitmap = imageView.getCurBitmap();
			
			ShareTask shareTask = new ShareTask(activity, bitmap,
					activity.operateHelper, activity.shareHelper, id);
			shareTask.execute(new Integer[]{0});
		}
	}
}
