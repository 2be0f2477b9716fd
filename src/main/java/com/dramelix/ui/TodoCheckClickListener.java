package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.todo.TodoItem;
import com.dramelix.todo.TodoReminderHelper;

class TodoCheckClickListener implements View.OnClickListener {
    MaintodoActivity activity;
    int position;

    TodoCheckClickListener(MaintodoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.menuPopup.dismiss();
        // itemDone is flipped here, so it must hold the item's state before the click: true makes
        // the item undone, false makes it done.
        if (activity.itemDone) {
            activity.itemDone = false;
        } else {
            KpiMgr.getInstance().submitUrl("AAK");
            com.umeng.analytics.MobclickAgent.onEvent(activity, "AAK");

            activity.itemDone = true;
            TodoReminderHelper.cancelReminder(activity,
                    ((TodoItem) activity.todoAdapter.items.get(position)).id);
            SmsDatabaseHelper.getInstance().updateTodoNotifyTime(((TodoItem) activity.todoAdapter.items.get(position)).id, 0L);
            ((TodoItem) activity.todoAdapter.items.get(position)).notifyTime = 0L;
        }
        ((TodoItem) activity.todoAdapter.items.get(position)).finished = activity.itemDone;
        SmsDatabaseHelper.getInstance().updateTodoFinished(((TodoItem) activity.todoAdapter.items.get(position)).id, activity.itemDone);
        activity.exitEditMode();
    }
}
