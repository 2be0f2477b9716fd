/*
 * Logs the tap to KpiMgr and to Umeng analytics under the same event code, then opens the stored
 * url with an ACTION_VIEW intent. If no app handles the intent, startActivity throws
 * ActivityNotFoundException.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dramelix.net.KpiMgr;

class ShareLinkClickListener implements View.OnClickListener {
    final AdItemHolder owner;
    final Context context;
    final String url;

    ShareLinkClickListener(AdItemHolder owner, Context context, String url) {
        this.owner = owner;
        this.context = context;
        this.url = url;
    }

    public void onClick(View v) {
        KpiMgr.submitUrl("AF3");
        com.umeng.analytics.MobclickAgent.onEvent(this.context, "AF3");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(this.url));
        this.context.startActivity(intent);
    }
}
