/*
 * On click, closes the dialog supplied at construction and does nothing else with the activity.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    DismissDialogListener2(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
