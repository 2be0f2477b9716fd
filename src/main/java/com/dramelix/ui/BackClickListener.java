/*
 * Closes the owning FunctionHelpActivity on any click, whatever view raised it.
 */
package com.dramelix.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    BackClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
