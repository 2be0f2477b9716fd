/*
 * Walks a list of TelNodes and moves each one to the top, in either the main or the stranger list
 * depending on type. It sends progress 120 and finish 130 to the handler. app.mainEnabled is the
 * cancel flag.
 */
package com.dramelix;

import android.os.Handler;
import android.os.Message;

import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.FileLogger;

import java.util.ArrayList;

class DeleteThreadsByTypeTask implements Runnable {
	final DrameLixApp app;
	final String type;
	final ArrayList list;
	final Handler handler;
	
	DeleteThreadsByTypeTask(DrameLixApp app, String type, ArrayList list, Handler handler) {
		this.app = app;
		this.type = type;
		this.list = list;
		this.handler = handler;
	}

	@Override
	public void run(){
		FileLogger.error("DrameLixApp", "dbDeleteThreads ++++");
		app.mainEnabled = true;
		
		// type chooses which activity's context the database helper is taken from. Any other value
		// leaves app.localDbHelper as it was.
		if(type.equals("MainActivity")) {
			app.localDbHelper = SmsDatabaseHelper.getInstance(app.mainActivity);
		} else if(type.equals("MainStrangerActivity")) {
			app.localDbHelper = SmsDatabaseHelper.getInstance(app.strangerActivity);
		}
		
		// The readable database is stored on the app before the loop runs.
		app.database = app.localDbHelper.getReadableDatabase();
		
		int i;
		for (i = 0; i < list.size() && app.mainEnabled; ++ i) {
			final TelNode node = (TelNode)list.get(i);
			FileLogger.error("DrameLixApp", "dbDeleteThreads tel=" + node.getRawAddress());
			
			final Message msg = new Message();
			msg.what = 120;
			msg.arg1 = i;
			handler.sendMessage(msg);
			
			// The same type string picks the per-node action: moveToTop on the main activity or
			// setTopTel on the stranger activity.
			if(type.equals("MainActivity")) {
				app.mainActivity.moveToTop(node);
			} else if(type.equals("MainStrangerActivity")) {
				app.strangerActivity.setTopTel(node);
			}
		}
		
		final Message msg = new Message();
		msg.what = 130;
		// arg1 is the number of nodes handled when the loop ended.
		msg.arg1 = i;
		handler.sendMessage(msg);
	}
}
