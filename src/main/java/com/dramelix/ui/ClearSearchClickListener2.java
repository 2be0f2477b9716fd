/*
 * Clears the current search: counts "b16", empties the search text and the adapter's search
 * message and node lists, rebuilds the list and gives focus back to the search box.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ClearSearchClickListener2 implements View.OnClickListener {

    final MainActivityAdapter owner;

    ClearSearchClickListener2(MainActivityAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View view) {
        KpiMgr.submitUrl("b16");
        MobclickAgent.onEvent(owner.app.getApplicationContext(), "b16");
        // The metrics are sent before this guard, so a click is counted even when no activity or
        // adapter is attached.
        if (owner.activity == null || owner.activity.adapter == null) {
            return;
        }

        owner.activity.searchView.setText("");
        owner.searchDeleteImage.setVisibility(View.GONE);
        owner.searchMessages.clear();
        owner.searchNodes.clear();
        owner.refreshList(false);
        // 让搜索框重新获取焦点
        owner.activity.searchView.setEmpty();
        // The view is made focusable again before requestFocus, which has no effect on a view that
        // cannot take focus.
        owner.activity.searchView.setFocusable(true);
        owner.activity.searchView.setFocusableInTouchMode(true);
        owner.activity.searchView.setClickable(true);
        owner.activity.searchView.requestFocus();
        owner.notifyDataSetChanged();
    }
}
