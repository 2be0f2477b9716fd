/*
 * Switches the selection based on the activity's allSelected flag: when everything is selected it
 * counts "b96" and clears the selection, otherwise it counts "b95" and selects all rows.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ToggleEditModeListener implements View.OnClickListener {
    final MainActivity activity;

    ToggleEditModeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.allSelected) {
            KpiMgr.submitUrl("b96");
            MobclickAgent.onEvent(activity, "b96");
            activity.clearSelection();
        } else {
            KpiMgr.submitUrl("b95");
            MobclickAgent.onEvent(activity, "b95");
            activity.selectAll();
        }
    }
}
