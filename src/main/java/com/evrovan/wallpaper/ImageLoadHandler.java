/*
 * Handles the result of an image-list load for ImageListView. Messages 0 and 2 carry an ImageInfo,
 * which is stored in the default PageCache and then shown. Message 1 switches the grid's empty
 * view to state 1, and other codes are ignored.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.cache.ImageInfo;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.mainUiMechanism.EmptyView;

import java.util.Random;

class ImageLoadHandler extends Handler {
    final Activity activity;
    final ImageListView listView;

    ImageLoadHandler(ImageListView listView, Activity activity) {
        this.listView = listView;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 2:
                try {
                    ImageInfo imageInfo = (ImageInfo) msg.obj;
                    int count;
                    // Only message 2 with arg1 of 1 shows a count: the info's count minus the
                    // cached total pages, e.g. 120 - 100 = 20. A zero or negative result becomes a
                    // random value from 15 to 45.
                    if (msg.what == 2 && msg.arg1 == 1) {
                        count = PageCache.getDefault().getTotalPages();
                        count = imageInfo.count - count;
                        if (count <= 0) {
                            count = new Random().nextInt(31) + 15;
                        }
                        this.listView.showMessage(this.listView.getContext().getString(StringResources.update_wp_count, new Object[]{Integer.valueOf(count)}));
                    }
                    // Category id, URL and page are stored before loading is cleared and the data
                    // shown.
                    PageCache.getDefault().setCachedText(imageInfo.cateId);
                    PageCache.getDefault().setUrl(imageInfo);
                    PageCache.getDefault().applyPage(imageInfo);
                    this.listView.setLoading(false);
                    ImageListView.showData(this.listView, this.activity);
                    return;
                } catch (Exception e) {
                    this.listView.showError();
                    return;
                }
            case 1:
                ((EmptyView) this.listView.gridView.getEmptyView()).setState(1);
                return;
            default:
                return;
        }
    }
}
