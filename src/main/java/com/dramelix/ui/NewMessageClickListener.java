/*
 * Counts the "b20" click with the KPI manager and Umeng, then opens CreatMsgActivity with a bundle
 * whose AdapterState key holds the string "2".
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class NewMessageClickListener implements View.OnClickListener {
    final MainActivity activity;

    NewMessageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 提交新建短信点击次数
        KpiMgr.submitUrl("b20");
        MobclickAgent.onEvent(activity, "b20");
        Intent i = new Intent();
        i.setClass(activity, CreatMsgActivity.class);
        Bundle mBundle = new Bundle();
        // The key is a full dotted string, so the receiving screen must read this exact key.
        mBundle.putString("com.dramelix.ui.CreMsgSelPerActivity.AdapterState", "2");
        i.putExtras(mBundle);

        activity.startActivity(i);
    }
}
