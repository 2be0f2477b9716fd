package com.dramelix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dramelix.net.KpiMgr;
import com.dramelix.util.FileLogger;

class MaintodoItemClickListener implements AdapterView.OnItemClickListener {
    MaintodoActivity activity;

    MaintodoItemClickListener(MaintodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        KpiMgr.getInstance().submitUrl("AAE");
        com.umeng.analytics.MobclickAgent.onEvent(activity,
                "AAE");

        view.getMeasuredHeight();
        if (activity.todoAdapter.checkMode) {
            activity.toggleItem(position);
        } else {
            // Any click while a row is open clears selectedPosition, even on another row: with row
            // 2 open, a click on row 5 closes row 2 and opens nothing.
            if (activity.todoAdapter.selectedPosition == -1) {
                activity.todoAdapter.selectedPosition = position;
            } else {
                activity.todoAdapter.selectedPosition = -1;
            }

            FileLogger.debug("MaintodoActivity", "onCreate pos=" + position + " mList.getFirstVisiblePosition()=" + activity.todoList.getFirstVisiblePosition() +
                    "  mList.getChildCount()=" + activity.todoList.getChildCount());
            // 点击最后一个可见项时，刷新后将列表向下滚动一项
            if (position == (activity.todoList.getFirstVisiblePosition() + activity.todoList.getChildCount() - 1)) {
                // For example, with first visible position 4 and 6 child views, only a click on
                // position 9 reaches this branch.
                activity.todoAdapter.notifyDataSetChanged();
                // The last item is skipped because there is no position + 1 to scroll to. The
                // height computed from the tapped view sets the new top offset.
                if (position < activity.todoList.getCount() - 1) {
                    int height = activity.computeListHeight(position, view);
                    activity.todoList.setSelectionFromTop(position + 1, height);
                }
            } else {
                activity.todoAdapter.notifyDataSetChanged();
            }
        }
    }
}
