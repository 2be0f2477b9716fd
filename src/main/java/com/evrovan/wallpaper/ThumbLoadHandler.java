/*
 * Applies category-loading results to the list view's grid, but only while the thumbnail adapter
 * is in use and loading more; otherwise every message is dropped. Message 1 fills the page cache
 * with the current category's children and shows them in a thumbnail adapter, reusing one already
 * set or creating a new one. Message 2 sets the empty view to state 2.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.mainUiMechanism.EmptyView;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailGridAdapter;

import java.util.ArrayList;

class ThumbLoadHandler extends Handler {
    final ImageListView listView;

    ThumbLoadHandler(ImageListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.listView.getLv().getAdapterType().equals("thumb") ? ((ThumbnailGridAdapter) this.listView.getLv().getImageAdapter()).isLoadingMore() : false) {
            if (this.listView.getLv().getAdapterType().equals("thumb")) {
                ((ThumbnailGridAdapter) this.listView.gridView.getImageAdapter()).setLoadFinished(true);
            }
            switch (msg.what) {
                case 1:
                    PageCache cache = PageCache.getDefault();
                    ArrayList infos = cache.getCategory().getChildren();
                    // An empty child list leaves the cached items as they are and sets the empty
                    // view to state 3.
                    if (infos.size() != 0) {
                        cache.setItems(infos);
                        if (this.listView.gridView.getAdapterType().equals("thumb")) {
                            ((ThumbnailGridAdapter) this.listView.gridView.getImageAdapter()).setKeyword(cache.getCategory().getName(), true);
                            ((ThumbnailGridAdapter) this.listView.gridView.getImageAdapter()).resetLoadState();
                            this.listView.gridView.getImageAdapter().notifyDataSetChanged();
                            break;
                        }
                        // A new adapter gets the item listener as its scroll-back check, and the
                        // adapter type is set so later messages pass the thumbnail check.
                        ThumbnailGridAdapter adapter = new ThumbnailGridAdapter(this.listView.context);
                        adapter.resetLoadState();
                        adapter.setScrollBackCheck(this.listView.itemListener);
                        adapter.setKeyword(cache.getCategory().getName(), true);
                        this.listView.gridView.setAdapter(adapter);
                        this.listView.gridView.setAdapterType("thumb");
                        break;
                    }
                    ((EmptyView) this.listView.gridView.getEmptyView()).setState(3);
                    break;
                case 2:
                    ((EmptyView) this.listView.gridView.getEmptyView()).setState(2);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
