package com.dramelix.ui;

import android.view.View;

import com.dramelix.todo.TodoItem;

class ShareTodoClickListener implements View.OnClickListener {
    MaintodoActivity activity;
    int position;

    ShareTodoClickListener(MaintodoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.app.startCreatMsg(activity, ((TodoItem) activity.todoAdapter.items
                .get(position)).body);
        activity.menuPopup.dismiss();
    }
}
