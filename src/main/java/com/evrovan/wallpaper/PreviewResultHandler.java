/*
 * Runs on the preview activity's side to apply results of next-page loading. Message 3 shows a
 * network error toast. Message 4 merges a result into PageCache according to the loader mode,
 * notifies the pager adapter, updates the activity's imageCount and may set shouldRefresh.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.cache.ImageInfo;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.PageResult;
import com.evrovan.wallpaper.image.ImageLoader;
import com.evrovan.wallpaper.util.CommonUtils;

class PreviewResultHandler extends Handler {

	final ImagePreviewActivity activity;
	
	PreviewResultHandler(ImagePreviewActivity preview) {
		super();
		
		activity = preview;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			CommonUtils.showToast(activity,
					activity.getString(StringResources.net_err));
			break;
			
		case 4:
			if (msg.obj != null) {
				switch (ImageLoader.getInstance().getOptions()) {
				case 0:
					PageResult pageResult = (PageResult)msg.obj;
					PageCache.getDefault().appendResult(pageResult);
					activity.pagerAdapter.notifyDataSetChanged();
					// The count matches getCount in mode 0: pending items plus one cover page, so
					// 10 pending items give 11.
					activity.imageCount = PageCache.getDefault().getPending().size();
					activity.imageCount ++;
					
					// A page result with total 1 marks the activity for refresh; in mode 1 an
					// ImageInfo with end 1 does the same.
					if (pageResult.total == 1) {
						activity.shouldRefresh = true;
					}
					break;
					
				case 1:
					ImageInfo result = (ImageInfo)msg.obj;
					PageCache.getDefault().mergePage(result);
					PageCache.getDefault().setUrl(result);
					activity.pagerAdapter.notifyDataSetChanged();
					activity.imageCount = PageCache.getDefault().getLinkCount();
					
					if (result.end == 1) {
						activity.shouldRefresh = true;
					}
					break;
				}	
			}
			
			// This is set for every message 4, including a null obj or a mode other than 0 and 1,
			// so loading can go on. Message 3 leaves it unchanged.
			activity.nextPageLoaded = true;
			break;
		}
	}
}
