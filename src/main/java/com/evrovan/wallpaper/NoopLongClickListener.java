/*
 * Swallows long presses: returning true marks them as handled without doing anything.
 */
package com.evrovan.wallpaper;

import android.view.View;

final class NoopLongClickListener implements View.OnLongClickListener {

    final ImageManageListActivity activity;

    NoopLongClickListener(ImageManageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
