package com.dramelix.ui;

import android.view.View;

import com.dramelix.todo.TodoItem;

import java.util.ArrayList;

class CheckAnyClickListener implements View.OnClickListener {

    MaintodoActivity activity;

    CheckAnyClickListener(MaintodoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        boolean timeSet = false;
        // The loop stops at the first item that has a time; an empty selection leaves timeSet
        // false.
        for (TodoItem todoitem : (ArrayList<TodoItem>) activity.selectedItems) {
            if (todoitem.notifyTime > 0L) {
                timeSet = true;
                break;
            }
        }

        activity.showDeleteDialog(timeSet, -1);
    }
}
