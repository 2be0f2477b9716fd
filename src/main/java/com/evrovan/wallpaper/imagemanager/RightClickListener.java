/*
 * Forwards a tap on a row's right thumbnail to ImageGridAdapter.onItemClicked as slot 1, with the
 * row's holder. The item index is read from the tapped view.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;

class RightClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    final ViewHolder holder;

    RightClickListener(ImageGridAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View view) {
        adapter.onItemClicked(holder, view, 1);
    }
}
