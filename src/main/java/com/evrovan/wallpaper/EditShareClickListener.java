/*
 * Forwards every click to the edit-share activity's share method, whichever view was clicked.
 */
package com.evrovan.wallpaper;

import android.view.View;

class EditShareClickListener implements View.OnClickListener {

    final EditShareActivity activity;

    EditShareClickListener(EditShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share();
    }
}
