/*
 * Applies loaded PageResults to the page cache and refreshes the list for messages 0 and 2;
 * message 1 sets the empty view to state 1.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.PageResult;
import com.evrovan.wallpaper.mainUiMechanism.EmptyView;

import java.util.Random;

class UpdateCountHandler extends Handler {
    final ImageListView listView;

    UpdateCountHandler(ImageListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 2:
                PageResult pageResult = (PageResult) msg.obj;
                int count;
                // Only message 2 with arg1 of 1 shows a count, taken before applyResult against
                // the old page count; zero or less becomes a random 15 to 45.
                if (msg.what == 2 && msg.arg1 == 1) {
                    count = PageCache.getDefault().getPageCount();
                    count = pageResult.count - count;
                    if (count <= 0) {
                        count = new Random().nextInt(31) + 15;
                    }
                    this.listView.showMessage(this.listView.getContext().getString(StringResources.update_wp_count, new Object[]{Integer.valueOf(count)}));
                }
                PageCache.getDefault().applyResult(pageResult);
                ImageListView.updateData(this.listView, pageResult);
                return;
            case 1:
                ((EmptyView) this.listView.gridView.getEmptyView()).setState(1);
                return;
            default:
                return;
        }
    }
}
