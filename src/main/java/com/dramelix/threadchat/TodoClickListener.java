package com.dramelix.threadchat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.ui.MaintodoActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the to-do screen, logs "AAP" to both KpiMgr and MobclickAgent, and then asks the adapter to close.
 */
class TodoClickListener implements View.OnClickListener {
    final ChatItemActions adapter;
    
    TodoClickListener(ChatItemActions adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View view) {
        Context appContext = view.getContext();
        KpiMgr.submitUrl("AAP");
        MobclickAgent.onEvent(appContext, "AAP");
        appContext.startActivity(new Intent(appContext, MaintodoActivity.class));
        // Runs after startActivity, so the new screen is already requested before the close.
        adapter.onCloseRequested();
    }
}
