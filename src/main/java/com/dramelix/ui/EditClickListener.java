/*
 * Edit-button handler. It records the AAF event with KpiMgr and the Umeng MobclickAgent. Outside
 * check mode it enters edit mode; in check mode it toggles select-all, refreshes the selection UI
 * and redraws the list.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;

class EditClickListener implements View.OnClickListener {
    final MaintodoActivity activity;

    EditClickListener(MaintodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KpiMgr.getInstance().submitUrl("AAF");
        com.umeng.analytics.MobclickAgent.onEvent(activity,
                "AAF");
        if (!activity.todoAdapter.checkMode) {
            activity.enterEditMode();
        } else {
            activity.toggleSelectAll();
            activity.refreshSelectionUi();
            activity.todoAdapter.notifyDataSetChanged();
        }
    }
}
