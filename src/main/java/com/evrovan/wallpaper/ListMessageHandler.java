/*
 * Applies page results for ImageListView. Message 3 shows a network error text, 4 appends a
 * further page, and 5 replaces the list with a fresh result and reports how many new items
 * arrived.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.PageResult;

import java.util.Random;

class ListMessageHandler extends Handler {
    final ImageListView listView;

    ListMessageHandler(ImageListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                this.listView.showMessage(this.listView.context.getString(StringResources.net_err));
                return;
            case 4:
                PageResult pageResult = (PageResult) msg.obj;
                PageCache.getDefault().appendResult(pageResult);
                ImageListView.updateData(this.listView, pageResult);
                return;
            case 5:
                PageResult freshResult = (PageResult) msg.obj;
                // Taken before applyResult, so the fresh total is compared with the old page
                // count; with no increase a random 15 to 45 is shown.
                int count = PageCache.getDefault().getPageCount();
                count = freshResult.count - count;
                if (count <= 0) {
                    count = new Random().nextInt(31) + 15;
                }
                String message = this.listView.getContext().getString(StringResources.update_wp_count, new Object[]{Integer.valueOf(count)});
                this.listView.clearList();
                this.listView.showMessage(message);
                PageCache.getDefault().applyResult(freshResult);
                ImageListView.updateData(this.listView, freshResult);
                // After the list is replaced, the grid returns to the first item.
                this.listView.gridView.setSelection(0);
                return;
            default:
                return;
        }
    }
}
