/*
 * Handler that applies results for ImageListView by message code. Code 3 shows the network-error
 * text, and 4 merges a fetched page into the shared PageCache and refreshes the status. Code 5
 * reports a pushed update, replaces the cached category, URL and page with it, and resets the
 * list. Other codes are ignored.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.cache.ImageInfo;
import com.evrovan.wallpaper.cache.PageCache;

import java.util.Random;

class ImageListHandler extends Handler {

    final ImageListView listView;

    ImageListHandler(ImageListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                listView.showMessage(listView.context.getString(StringResources.net_err));
                break;
            case 4:
                ImageInfo info = (ImageInfo) msg.obj;
                PageCache.getDefault().mergePage(info);
                PageCache.getDefault().setUrl(info);
                listView.refreshStatus(listView.context);
                break;
            case 5:
                ImageInfo pushedInfo = (ImageInfo) msg.obj;

                // The tip count is how many more entries the push reports than the cache holds,
                // e.g. a count of 120 against 100 cached pages gives 20. A zero or negative
                // difference becomes a random 15 to 45, since nextInt(31) yields 0 to 30.
                int number = pushedInfo.count - PageCache.getDefault().getTotalPages();
                if (number <= 0) {
                    number = 15 + new Random().nextInt(31);
                }

                String showTip = listView.getContext().getString(StringResources.update_wp_count,
                        number);

                // The list refresh and the tip both run before the cache is replaced below.
                listView.refreshList();
                listView.showMessage(showTip);

                // The pushed category, URL and page replace the cache. After that, load-more is
                // disabled and the list jumps to the top.
                PageCache.getDefault().setCachedText(pushedInfo.cateId);
                PageCache.getDefault().setUrl(pushedInfo);
                PageCache.getDefault().applyPage(pushedInfo);
                listView.setCanLoadMore(false);
                listView.refreshStatus(listView.context);
                listView.gridView.setSelection(0);
                break;

            default:
                break;
        }
    }

}
