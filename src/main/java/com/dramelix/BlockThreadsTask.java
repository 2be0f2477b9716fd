/*
 * Goes through a list of TelNodes on a worker thread, adding each number to the spam filter and
 * deleting its SMS thread. It reports progress to the given handler as it goes. app.spamEnabled
 * works as a cancel flag that other code can clear between items.
 */
package com.dramelix;

import android.os.Handler;
import android.os.Message;

import com.dramelix.bean.SpamEntry;
import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.FileLogger;
import com.dramelix.util.SmsMessageStore;

import java.util.ArrayList;

class BlockThreadsTask implements Runnable {
	final DrameLixApp app;
	final ArrayList list;
	final Handler handler;
	
	BlockThreadsTask(DrameLixApp cx, ArrayList l, Handler hnd) {
		app = cx;
		list = l;
		handler = hnd;
	}

	@Override
	public void run(){
		FileLogger.error("DrameLixApp", "dbDeleteThreads ++++");
		
		// Turn the flag on at the start. Clearing it elsewhere stops the loop before the next
		// node.
		app.spamEnabled = true;
		
		int i;
		for (i = 0; i < list.size() && app.spamEnabled; ++ i) {
			final TelNode node = (TelNode)list.get(i);
			FileLogger.error("DrameLixApp", "dbDeleteThreads tel=" + node.getRawAddress());
			
			final Message msg = new Message();
			// Progress message 140 is sent before each node is processed, with the node's index in
			// arg1.
			msg.what = 140;
			msg.arg1 = i;
			handler.sendMessage(msg);
			
			SpamEntry ety = new SpamEntry();
			ety.type = 0;
			ety.address = node.phoneNumber;
			ety.date = System.currentTimeMillis();
			boolean ok = SmsDatabaseHelper.getInstance().addSpamFilter(ety);
			// The thread is deleted only when the filter entry was added.
			if (ok) {
				SmsMessageStore.deleteThreadByAddress(node.phoneNumber);
			}
		}
		
		final Message msg = new Message();
		// Finish message 150 carries the number of nodes processed. A list of 5 run in full gives
		// 5; a cancel after the third node gives 3.
		msg.what = 150;
		msg.arg1 = i;
		handler.sendMessage(msg);
	}
}
