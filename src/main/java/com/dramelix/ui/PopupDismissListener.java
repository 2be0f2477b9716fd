/*
 * On click, counts an "AEQ" event through the KPI manager and then closes the popup window given
 * at construction.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.dramelix.net.KpiMgr;

class PopupDismissListener implements View.OnClickListener {
    final MainActivity activity;
    final PopupWindow window;

    PopupDismissListener(MainActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        KpiMgr.submitUrl("AEQ");
        window.dismiss();
    }
}
