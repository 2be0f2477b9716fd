package com.dramelix.ui;

import android.view.View;

import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.todo.TodoItem;
import com.dramelix.todo.TodoReminderHelper;

import java.util.ArrayList;

class DeleteConfirmListener2 implements View.OnClickListener {

    MaintodoActivity activity;
    int position;

    DeleteConfirmListener2(MaintodoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position >= 0) {
            SmsDatabaseHelper.getInstance().deleteTodo(((TodoItem) activity.todoAdapter.items.get(position)).id);
            TodoReminderHelper.cancelReminder(activity, ((TodoItem) activity.todoAdapter.items.get(position)).id);
        } else {
            // An empty selection deletes nothing, but the popup is still closed and edit mode is
            // still left.
            for (TodoItem todoitem : (ArrayList<TodoItem>) activity.selectedItems) {
                SmsDatabaseHelper.getInstance().deleteTodo(todoitem.id);
                TodoReminderHelper.cancelReminder(activity, todoitem.id);
            }
        }
        activity.deletePopup.dismiss();
        activity.exitEditMode();
    }
}
