/*
 * Forwards a long press on a row's right thumbnail to onItemLongClicked as slot 1 and returns that
 * method's result. The result is always true, so the press is consumed.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;

class RightLongClickListener implements View.OnLongClickListener {

    final ImageGridAdapter adapter;
    final ViewHolder holder;

    RightLongClickListener(ImageGridAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public boolean onLongClick(View view) {
        return adapter.onItemLongClicked(holder, view, 1);
    }
}
