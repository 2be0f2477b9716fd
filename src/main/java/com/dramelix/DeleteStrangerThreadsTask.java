/*
 * Walks a list of TelNodes and calls mainActivity.cancelMoveToTop on each. It sends progress
 * message 120 per node and finish message 130 to the given handler. app.chatListEnabled acts as
 * the cancel flag.
 */
package com.dramelix;

import android.os.Handler;
import android.os.Message;

import com.dramelix.bean.TelNode;
import com.dramelix.util.FileLogger;

import java.util.ArrayList;

class DeleteStrangerThreadsTask implements Runnable {
	final DrameLixApp app;
	final ArrayList list;
	final Handler handler;
	
	DeleteStrangerThreadsTask(DrameLixApp cx, ArrayList l, Handler hnd) {
		app = cx;
		list = l;
		handler = hnd;
	}

	@Override
	public void run(){
		FileLogger.error("DrameLixApp", "dbDeleteThreads ++++");
		
		// Set true at the start. Clearing it from another thread ends the loop before the next
		// node.
		app.chatListEnabled = true;
		
		int i;
		for (i = 0; i < list.size() && app.chatListEnabled; ++ i) {
			final TelNode node = (TelNode)list.get(i);
			FileLogger.error("DrameLixApp", "dbDeleteThreads tel=" + node.getRawAddress());
			
			final Message msg = new Message();
			msg.what = 120;
			msg.arg1 = i;
			handler.sendMessage(msg);
			
			app.mainActivity.cancelMoveToTop(node);
		}
		
		final Message msg = new Message();
		// arg1 is the count of nodes handled. It equals list.size() unless the run was cancelled.
		msg.what = 130;
		msg.arg1 = i;
		handler.sendMessage(msg);
	}
}
