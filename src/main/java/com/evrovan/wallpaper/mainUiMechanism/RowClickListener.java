/*
 * Handles a click on one thumbnail of a row. After a one-second debounce shared through the
 * adapter, it sends action 5 with the clicked position to the adapter's listener, unless the
 * scroll-back check returns true.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class RowClickListener implements View.OnClickListener
{
    final ThumbnailRowAdapter adapter;

    RowClickListener(ThumbnailRowAdapter adapter) {this.adapter = adapter;}

    @Override
    public void onClick(View view) {
        long time = System.currentTimeMillis();

        long timeD = time - adapter.lastClickTime;
        // A dropped click still refreshes the shared time, so steady rapid tapping stays
        // suppressed.
        if (0 <= timeD && timeD < 1000)
        {
            adapter.lastClickTime = time;
            return;
        }
        else
        {
            adapter.lastClickTime = time;
        }

        if (adapter.adapterListener == null || !adapter.adapterListener.checkScrollBack()) {
            ThumbnailImageView imageView = (ThumbnailImageView) view;
            int index = imageView.getIndex();
            // Placeholder cells carry index -1 and are ignored.
            if (index != -1)
            {
                ThumbnailPosition position = new ThumbnailPosition();
                position.index = index;
                // row receives the adapter's columnIndex, not a row number.
                position.row = adapter.columnIndex;
                adapter.listener.onAction(5,
                        position);
            }
        }
    }
}
