package com.dramelix.ui;

import android.view.View;

/**
 * Closes the MMS view activity.
 */
class MmsFinishClickListener
        implements View.OnClickListener {
    final MmsViewActivity activity;

    MmsFinishClickListener(MmsViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
