/*
 * Receives a loaded list under code 10 and switches the list screen between its empty layout and
 * the filled list. The progress bar is hidden in both cases.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class ListLoadHandler extends Handler {

    final ImageManageListActivity activity;

    ListLoadHandler(ImageManageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10) {
            final List items = (List)msg.obj;
            // The loaded list becomes activity.items itself, so the adapter and the select-all
            // listener work on this same object. obj must be an ArrayList for this cast.
            activity.items = (ArrayList) items;
            if (activity.items.size() == 0) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.editButton.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.GONE);
            } else {
                activity.progressBar.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                activity.adapter.setItems(activity.items);
                // The edit button is offered only when showType is not 0.
                if (activity.showType != 0) {
                    activity.editButton.setVisibility(View.VISIBLE);
                }
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
