/*
 * Shows the fun_bank_2_3_0 help topic: on click it loads that title and detail text and opens them
 * in the activity's bankLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class BankV230HelpClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    BankV230HelpClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_bank_2_3_0);
        activity.description = activity.getResources().getString(R.string.fun_bank_detail_2_3_0);
        // Same layout as BankHelpClickListener with different strings, so the most recent of the
        // two clicks decides the content shown.
        activity.showDetail(activity, activity.bankLayout, activity.title,
                activity.description);
    }
}
