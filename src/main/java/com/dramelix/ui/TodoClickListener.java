package com.dramelix.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.dramelix.DrameLixApp;
import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

/**
 * Reports "AAC" to both trackers and dismisses the popup before handing off to app.openTodoList.
 */
final class TodoClickListener implements View.OnClickListener {
    final MainActivity activity;
    final DrameLixApp app;
    final PopupWindow popup;

    TodoClickListener(MainActivity mainActivity, PopupWindow popupWindow, DrameLixApp drameLixApp) {
        this.activity = mainActivity;
        this.popup = popupWindow;
        this.app = drameLixApp;
    }

    @Override
    public void onClick(View view) {
        KpiMgr.submitUrl("AAC");
        MobclickAgent.onEvent(activity, "AAC");
        popup.dismiss();
        app.openTodoList(activity);
    }
}
