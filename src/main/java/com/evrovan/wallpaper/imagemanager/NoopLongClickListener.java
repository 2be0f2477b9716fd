/*
 * Long-press handler that does nothing but return true, so the press is consumed and no click
 * follows.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;

class NoopLongClickListener implements View.OnLongClickListener {

    final ImageGridAdapter adapter;

    NoopLongClickListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onLongClick(View view) {
        return true;
    }
}
