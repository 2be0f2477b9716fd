/*
 * Menu click handler that switches the chat screen into merge/split mode, closes the menu popup,
 * and reports event b52 to both KpiMgr and MobclickAgent.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ClearHistoryListener implements View.OnClickListener {
    final ChatListActivity activity;

    ClearHistoryListener(ChatListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showMergeSplitMode();
        activity.menuPopup.dismiss();
        KpiMgr.submitUrl("b52");
        MobclickAgent.onEvent(v.getContext(), "b52");
    }
}
