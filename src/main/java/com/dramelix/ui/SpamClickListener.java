/*
 * Handles the spam item of the top menu. It reports one of two events depending on whether spam is
 * pending, calls touchSyncTimes on the app, opens SpamListActivity with the pop_in and pop_out
 * animations, and closes the popup last.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

final class SpamClickListener implements View.OnClickListener {
    final MainActivity activity;
    final DrameLixApp app;
    final PopupWindow popup;

    SpamClickListener(DrameLixApp app, MainActivity mainActivity, PopupWindow popupWindow) {
        this.app = app;
        this.activity = mainActivity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // The pending flag is read before touchSyncTimes runs, so the chosen event reflects the
        // state from before that call.
        if (app.isSpamPending()) {
            KpiMgr.submitUrl("b126");
            MobclickAgent.onEvent(activity, "b126");
        } else {
            KpiMgr.submitUrl("b127");
            MobclickAgent.onEvent(activity, "b127");
        }
        app.touchSyncTimes();
        Intent intent = new Intent();
        intent.setClass(activity, SpamListActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition applies to the activity start just requested, so it must come
        // right after startActivity.
        activity.overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
        popup.dismiss();
    }
}
