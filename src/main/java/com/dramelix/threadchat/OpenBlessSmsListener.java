/*
 * Reports event ACJ to both KpiMgr and MobclickAgent, then opens BlessSmsTabActivity with the
 * isPrompt extra set to false.
 */
package com.dramelix.threadchat;

import android.content.Intent;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class OpenBlessSmsListener implements View.OnClickListener {
    final ChatListActivity activity;

    OpenBlessSmsListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KpiMgr.submitUrl("ACJ");
        MobclickAgent.onEvent(activity, "ACJ");
        Intent i = new Intent();
        i.putExtra("isPrompt", false);
        i.setClass(activity, BlessSmsTabActivity.class);
        activity.startActivity(i);
    }
}
