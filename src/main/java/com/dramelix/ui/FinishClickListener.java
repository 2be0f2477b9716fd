/*
 * Click handler that closes MaintodoActivity by calling finish.
 */
package com.dramelix.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MaintodoActivity activity;

    FinishClickListener(MaintodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
