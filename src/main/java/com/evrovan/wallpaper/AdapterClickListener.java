/*
 * Routes a tap on one list row to the adapter, with the holder and position captured when the row
 * was bound. The tap does anything only while the list activity's showType is 1.
 */
package com.evrovan.wallpaper;

import android.view.View;

final class AdapterClickListener implements View.OnClickListener {

    final ImageListAdapter adapter;
    final ItemViewHolder holder;
    final int position;

    AdapterClickListener(ImageListAdapter adapter, ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.showType == 1) {
            adapter.onItemClick(holder, position);
        }
    }
}
