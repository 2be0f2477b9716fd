/*
 * Acts only while the adapter's clickLocked flag is set: counts a "b93" event, shows the delete
 * dialog when rows are selected, then rebuilds the list with refreshList(true).
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class StatsSelectAllListener implements View.OnClickListener {
    final MainActivity activity;

    StatsSelectAllListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.adapter.clickLocked) {
            KpiMgr.submitUrl("b93");
            MobclickAgent.onEvent(activity, "b93");
            if (activity.selectedList.size() > 0) {
                activity.showDeleteDialog();
            }
            activity.adapter.refreshList(true);
        }
    }
}
