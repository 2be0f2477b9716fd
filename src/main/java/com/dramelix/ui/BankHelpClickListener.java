/*
 * Shows the fun_bank help topic: on click it loads that title and the function_bank_detail text
 * and opens them in the activity's bankLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class BankHelpClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    BankHelpClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_bank);
        activity.description = activity.getResources().getString(R.string.function_bank_detail);
        // bankLayout is also used by BankV230HelpClickListener, so whichever ran last decides what
        // the layout shows.
        activity.showDetail(activity, activity.bankLayout, activity.title,
                activity.description);
    }
}
