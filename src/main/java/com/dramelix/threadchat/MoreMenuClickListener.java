/*
 * Maps the three bottom "more" entries to menu positions 0 to 2 and passes the click on to
 * onAppMenuItemClick.
 */
package com.dramelix.threadchat;

import android.os.Build;
import android.view.View;

import com.dramelix.R;

class MoreMenuClickListener implements View.OnClickListener {
    final ChatListActivity activity;
    final String[] labels;

    MoreMenuClickListener(ChatListActivity activity, String[] labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Unknown view IDs fall back to position 0.
        int position = 0;
        if (viewId == R.id.chatlist_bottom_more_ly01) {
            position = 0;
        }  else if (viewId == R.id.chatlist_bottom_more_ly02) {
            position = 1;
        } else if (viewId == R.id.chatlist_bottom_more_ly03) {
            position = 2;
        }
        // Below Honeycomb, when the first label is 我的车票, the position is moved up by one, so the
        // second entry reports 2.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) && labels[0].equals("我的车票")) {
            activity.onAppMenuItemClick(v, ++position);
        } else {
            activity.onAppMenuItemClick(v, position);
        }
    }
}
