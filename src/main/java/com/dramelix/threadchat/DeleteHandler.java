package com.dramelix.threadchat;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Receives BatchDeleteTask's reports on the UI thread: what=2 moves the progress popup to the
 * Float fraction in obj, what=1 hands over the remaining items, which end the batch. what=3 (the
 * thread id and whether everything was deleted) needs nothing of the list.
 */
class DeleteHandler extends Handler {
	private final ChatListView listView;

	DeleteHandler(ChatListView listView) {
		this.listView = listView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			listView.setDeleteProgress(((Float) msg.obj).floatValue());
		} else if (msg.what == 1) {
			listView.onDeleteCompleted((List) msg.obj);
		}
	}
}
