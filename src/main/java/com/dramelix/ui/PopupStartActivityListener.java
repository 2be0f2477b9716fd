/*
 * On click, closes the given popup, counts an "AER" event, then starts the intent supplied at
 * construction from the activity.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dramelix.net.KpiMgr;

class PopupStartActivityListener implements View.OnClickListener {
    final MainActivity activity;
    final PopupWindow window;
    final Intent intent;

    PopupStartActivityListener(MainActivity activity, PopupWindow window,
                               Intent intent) {
        this.activity = activity;
        this.window = window;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        window.dismiss();
        KpiMgr.submitUrl("AER");

        // The same Intent object is passed on every click.
        activity.startActivity(intent);
    }
}
