/*
 * On click, only calls exitMultiMode on the activity and leaves every other change to that method.
 */
package com.dramelix.ui;

import android.view.View;

class OpenSearchClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenSearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitMultiMode();
    }
}
