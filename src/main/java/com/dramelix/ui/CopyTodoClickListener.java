package com.dramelix.ui;

import android.view.View;
import android.widget.Toast;

import com.dramelix.todo.TodoItem;

class CopyTodoClickListener implements View.OnClickListener {
    MaintodoActivity activity;
    int position;

    CopyTodoClickListener(MaintodoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.app.copyText(((TodoItem) activity.todoAdapter.items.get(position)).body);
        Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();

        activity.menuPopup.dismiss();
        activity.exitEditMode();
    }
}
