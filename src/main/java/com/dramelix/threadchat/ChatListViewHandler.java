/*
 * Applies results produced off the UI thread to a ChatListView, switched on msg.what. Code 100
 * carries a LoadResult whose paging state (extra list, cursor time, all-loaded flag) is copied
 * first; the items are then either set wholesale or merged in a direction, a pending send text is
 * scheduled, and recognition runs on the new items. Codes 101 to 103 restore a draft, add counts,
 * or toggle select-all.
 */
package com.dramelix.threadchat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dramelix.bean.MsgNode;

/**
 * Handler that applies async load results to the ChatListView UI.
 */
class ChatListViewHandler extends Handler {
    private ChatListActivity activity;
    private ChatListView listView;

    public ChatListViewHandler(ChatListActivity activity, ChatListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            LoadResult result = (LoadResult) msg.obj;
            this.listView.extraList = result.extraList;
            this.listView.cursorTime = result.cursorTime;
            this.listView.allLoaded = result.allLoaded;
            // A full reload replaces the list data at result.targetIndex. Otherwise the items are
            // added in result.direction.
            if (result.fullReload) {
                this.listView.setMessages(result.items, result.targetIndex);
                this.listView.onContentReady();
                if (!TextUtils.isEmpty(this.listView.sendOnLoadText)) {
                    DelayedLocateHandler handler = new DelayedLocateHandler(this.activity,
                            this.listView.sendOnLoadText, this.listView.sendOnLoadSimId);
                    // The text is cleared so the send runs only once, 800 ms after the first load
                    // that finds it set.
                    this.listView.sendOnLoadText = null;
                    handler.sendEmptyMessageDelayed(0, 800L);
                }
            } else {
                this.listView.applyLoadResult(result.direction, result.items);
                // Same one-shot scheduling as in the full-reload branch, so a send text set before
                // an incremental load is also sent once.
                if (!TextUtils.isEmpty(this.listView.sendOnLoadText)) {
                    DelayedLocateHandler handler = new DelayedLocateHandler(this.activity,
                            this.listView.sendOnLoadText, this.listView.sendOnLoadSimId);
                    this.listView.sendOnLoadText = null;
                    handler.sendEmptyMessageDelayed(0, 800L);
                }
            }
            // Recognition runs on result.items in both branches, that is, only on the items this
            // load brought in.
            this.listView.runRecognitionBatch(result.items);
        } else if (msg.what == 101) {
            MsgNode node = (MsgNode) msg.obj;
            this.activity.restoreDraftText(node);
        } else if (msg.what == 102) {
            // A missing or non-Integer obj counts as 0, so addCounts always gets a number; arg1
            // and arg2 are passed through unchanged.
            int count = msg.obj instanceof Integer ? ((Integer) msg.obj).intValue() : 0;
            this.listView.addCounts(msg.arg1, msg.arg2, count);
        } else if (msg.what == 103) {
            this.listView.toggleSelectAll();
        }
    }
}
