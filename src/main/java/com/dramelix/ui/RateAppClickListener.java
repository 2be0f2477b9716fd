/*
 * Rate action for a FunctionHelpActivity popup: it reports a fixed code through KpiMgr, opens this
 * app's market details page with an ACTION_VIEW intent built from the package name, and closes the
 * popupWindow.
 */
package com.dramelix.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dramelix.net.KpiMgr;

class RateAppClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    RateAppClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KpiMgr.submitUrl("AE0");
        Uri uri = Uri.parse("market://details?id="
                + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no installed app handles the market URI, startActivity throws
        // ActivityNotFoundException and a short toast appears instead, so the popup still gets
        // dismissed.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "找不到对应市场，暂无法评分",
                    Toast.LENGTH_SHORT).show();
        }
        activity.popupWindow.dismiss();
    }
}
