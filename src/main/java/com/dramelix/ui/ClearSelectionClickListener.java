/*
 * Clears the whole selection in edit mode: marks each row index of the adapter's items unchecked
 * in the static checkedItems map, empties selectedItems, then leaves edit mode.
 */
package com.dramelix.ui;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {
    MaintodoActivity activity;

    ClearSelectionClickListener(MaintodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < activity.todoAdapter.items.size(); i++) {
            TodoListAdapter.checkedItems.put(i, false);
        }
        activity.selectedItems.clear();
        activity.exitEditMode();
    }
}
