/*
 * Reacts to the operation panel for the visible preview page. When an operation finishes, it
 * reports event 7 with the image id and sets the panel to expanded. When the panel expands, it
 * hands the image view to the loader and opens WallpaperPreviewActivity for that image.
 */
package com.evrovan.wallpaper;

import android.content.Intent;

import com.evrovan.wallpaper.datumgr.ImageGroupData;
import com.evrovan.wallpaper.image.ImageLoader;
import com.evrovan.wallpaper.util.StatisticsManager;

class PreviewActionListener implements ImageGroupData {

	final ImagePreviewActivity activity;
	
	PreviewActionListener(ImagePreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onOperateFinished() {
		ImageViewGroup group = (ImageViewGroup)
				activity.viewPager.findViewWithTag(activity.currentIndex);
		DatuImageView imageView = group.getIv();
		StatisticsManager.getInstance().report(7,
				new String[] {imageView.getImageId()});
		// This marks the panel as expanded after the event is logged.
		activity.operateHelper.setExpandedState(true); 
	}

	@Override
	public void onExpanded() {
		ImageViewGroup group = (ImageViewGroup) activity.viewPager
				.findViewWithTag(activity.currentIndex);
		DatuImageView imageView = group.getIv();
		// The loader is given the exact view being shown before the next activity starts, so that
		// activity can use the same view.
		ImageLoader.getInstance().setImageView(imageView);
		
		Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
		intent.putExtra("id", imageView.getImageId());
		// Request code 2 lets the preview activity tell this result apart in its result handling.
		activity.startActivityForResult(intent, 2);
		activity.overridePendingTransition(
				AnimResources.big_image_in_to_show,
				AnimResources.big_image_stay);
	}
}
