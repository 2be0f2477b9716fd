package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class TotoClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    TotoClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.main_toto);
        activity.description = activity.getResources().getString(R.string.fun_toto);
        // The shared fields are written before showDetail and passed on unchanged.
        activity.showDetail(activity, activity.todoLayout, activity.title,
                activity.description);
    }
}
