/*
 * Click handler that records the AAL event with KpiMgr and Umeng, then calls openEditor on
 * MaintodoActivity.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;

class RefreshClickListener2 implements View.OnClickListener {
    final MaintodoActivity activity;

    RefreshClickListener2(MaintodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KpiMgr.getInstance().submitUrl("AAL");
        com.umeng.analytics.MobclickAgent.onEvent(activity,
                "AAL");

        activity.openEditor();
    }
}
