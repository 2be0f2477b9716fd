/*
 * Forwards a long press on a row's left thumbnail to onItemLongClicked as slot 0 and returns that
 * method's result. The result is always true, so the press is consumed.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;

class LeftLongClickListener implements View.OnLongClickListener {

    final ImageGridAdapter adapter;
    final ViewHolder holder;

    LeftLongClickListener(ImageGridAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public boolean onLongClick(View view) {
        return adapter.onItemLongClicked(holder, view, 0);
    }
}
