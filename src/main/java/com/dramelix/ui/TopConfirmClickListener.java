/*
 * Confirms a pin action: counts "b97", and when rows are selected it also reports their count to
 * Umeng event "c2-4", closes the confirm dialog and shows a DownloadProgressDialog stored as the
 * activity's mainDataLoader.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class TopConfirmClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    TopConfirmClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        KpiMgr.submitUrl("b97");// 提交置顶中的确定点击次数
        MobclickAgent.onEvent(activity, "b97");
        // With an empty selection the confirm dialog stays open and nothing else happens.
        if (activity.selectedList.size() > 0) {
            HashMap<String, String> map = new HashMap<String, String>();
            // The count goes under "__ct__" as a string because the map holds only strings; for
            // example, three selected rows send "3".
            map.put("__ct__", String
                    .valueOf(activity.selectedList.size()));
            MobclickAgent.onEvent(activity, "c2-4", map);
            dialog.dismiss();
            activity.mainDataLoader = new DownloadProgressDialog(activity,
                    "" + activity.selectedList.size(), "MainActivity");
            activity.mainDataLoader.setCanceledOnTouchOutside(false);
            activity.mainDataLoader.show();
        }
    }
}
