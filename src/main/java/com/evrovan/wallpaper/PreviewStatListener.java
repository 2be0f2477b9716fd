/*
 * Reports statistics when the share text is edited on the visible page: event 54 for a title edit
 * and event 55 for a content edit, each with the page's image id.
 */
package com.evrovan.wallpaper;

import com.evrovan.wallpaper.datumgr.ShareViewListener;
import com.evrovan.wallpaper.util.StatisticsManager;

class PreviewStatListener implements ShareViewListener {

	final ImagePreviewActivity activity;
	
	PreviewStatListener(ImagePreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTitleEdited() {
		// The visible page is found through the position tag equal to currentIndex.
		ImageViewGroup group = (ImageViewGroup) activity.viewPager
				.findViewWithTag(activity.currentIndex);
		DatuImageView imageView = group.getIv();
		StatisticsManager.getInstance().report(54,
				new String[] {imageView.getImageId()});
	}

	@Override
	public void onContentEdited() {
		ImageViewGroup group = (ImageViewGroup) activity.viewPager
				.findViewWithTag(activity.currentIndex);
		DatuImageView imageView = group.getIv();
		StatisticsManager.getInstance().report(55,
				new String[] {imageView.getImageId()});
	}
}
