/*
 * Deletes several conversations in the background. It refreshes the main list first, then for each
 * TelNode clears the helper records for its thread, batch-deletes its messages and resets the
 * node. Progress 100 per node and finish 110 go to the given handler, and app.updateEnabled works
 * as the cancel flag.
 */
package com.dramelix;

import android.os.Handler;
import android.os.Message;

import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.FileLogger;
import com.dramelix.util.SmsMessageStore;

import java.util.ArrayList;

class DeleteThreadsTask implements Runnable {
	final DrameLixApp app;
	final ArrayList list;
	final Handler handler;
	
	DeleteThreadsTask(DrameLixApp cx, ArrayList l, Handler hnd) {
		app = cx;
		list = l;
		handler = hnd;
	}

	@Override
	public void run(){
		FileLogger.error("DrameLixApp", "dbDeleteThreads ++++");
		app.sendMainRefresh();
		
		final SmsDatabaseHelper helper = SmsDatabaseHelper.getInstance(app);
		// Reset to true each run. Clearing it stops the loop before the next node.
		app.updateEnabled = true;
		int i;
		for (i = 0; i < list.size() && app.updateEnabled; ++ i) {
			final TelNode node = (TelNode)list.get(i);
			FileLogger.error("DrameLixApp", "dbDeleteThreads tel=" + node.getRawAddress());
			
			final Message msg = new Message();
			msg.what = 100;
			msg.arg1 = i;
			handler.sendMessage(msg);
			
			// The node's groupId is used as its thread id for the helper calls.
			int threadId = node.groupId;
			helper.cancelTodo(threadId);
			helper.deleteMergeSplitByThread(threadId);
			helper.deleteThreadAddon(threadId);
			SmsMessageStore.batchDeleteThread(node);
			// resetTel runs last, after the helper records and messages are gone.
			app.resetTel(node);
		}
		
		final Message msg = new Message();
		// arg1 counts the nodes processed. For example, a cancel after two nodes gives 2.
		msg.what = 110;
		msg.arg1 = i;
		handler.sendMessage(msg);
		
		FileLogger.error("DrameLixApp", "dbDeleteThreads ----");
	}
}
