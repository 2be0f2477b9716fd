/*
 * Forwards a long press on one list row to the adapter's selection toggle, using the holder and
 * position captured when the row was bound.
 */
package com.evrovan.wallpaper;

import android.view.View;

final class AdapterLongClickListener implements View.OnLongClickListener {

    final ImageListAdapter adapter;
    final ItemViewHolder holder;
    final int position;

    AdapterLongClickListener(ImageListAdapter adapter, ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.onItemLongClick(holder, position);
        // Returning true consumes the long press, so the same gesture does not also fire the row's
        // click listener.
        return true;
    }
}
