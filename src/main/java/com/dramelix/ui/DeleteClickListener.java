/*
 * When any rows are selected, opens a MultiDelDialog given the selection count as a string, kept
 * in the activity's contactLoader field; with nothing selected the click does nothing.
 */
package com.dramelix.ui;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final MainActivity activity;

    DeleteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedList.size() != 0) {
            activity.contactLoader = new MultiDelDialog(activity,
                    "" + activity.selectedList.size(),
                    "MainActivity");
            activity.contactLoader.setCanceledOnTouchOutside(false);
            activity.contactLoader.show();
        }
    }
}
