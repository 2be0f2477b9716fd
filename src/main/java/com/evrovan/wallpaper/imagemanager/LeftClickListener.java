/*
 * Forwards a tap on a row's left thumbnail to ImageGridAdapter.onItemClicked as slot 0, with the
 * row's holder. The item index is read from the tapped view.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;

class LeftClickListener implements View.OnClickListener {
    
    final ImageGridAdapter adapter;
    final ViewHolder holder;

    LeftClickListener(ImageGridAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View view) {
        adapter.onItemClicked(holder, view, 0);
    }
}
