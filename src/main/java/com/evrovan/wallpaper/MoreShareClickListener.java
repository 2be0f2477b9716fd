/*
 * Shares the image of the page currently shown in the preview activity when the "more" option in
 * the share popup is clicked. It closes the popup, runs a ShareTask with channel code 3 and
 * reports statistic event 56.
 */
package com.evrovan.wallpaper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.evrovan.wallpaper.datumgr.ShareTask;
import com.evrovan.wallpaper.util.StatisticsManager;

class MoreShareClickListener implements View.OnClickListener {

	final ImagePreviewActivity activity;
	
	MoreShareClickListener(ImagePreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String id;
		Bitmap bitmap;
		
		// The view's tag is expected to hold the popup. A missing or wrong tag only prints a stack
		// trace, and sharing still goes ahead.
		try {
			((PopupWindow)v.getTag()).dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (activity.checkImageReady()) {
			// Pages are tagged with their pager position, so looking up the tag equal to
			// currentIndex finds the visible page.
			ImageViewGroup group = (ImageViewGroup)
					activity.viewPager.findViewWithTag(activity.currentIndex);
			DatuImageView imageView = group.getIv();
			id = imageView.getImageId();
			bitmap = imageView.getCurBitmap();
			
			ShareTask shareTask = new ShareTask(activity, bitmap,
					activity.operateHelper, activity.shareHelper, id);
			// Code 3 sets this listener apart from its sibling listeners, which pass 0, 1 and 2 to
			// the same ShareTask.
			shareTask.execute(new Integer[]{3});
			StatisticsManager.getInstance().report(56,
					new String[] {"more", id});
		}
	}
}
