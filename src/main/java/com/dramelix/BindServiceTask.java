/*
 * Makes sure MsgService is running and bound. If isSgsrvRunning reports it absent, the task starts
 * it; it then binds with BIND_AUTO_CREATE through a shared AppServiceConnection. It also registers
 * the app's receiver for "Action_Message_Back" the first time it runs.
 */
package com.dramelix;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dramelix.os.MsgService;
import com.dramelix.util.FileLogger;

class BindServiceTask implements Runnable {
	final DrameLixApp app;
	
	BindServiceTask(DrameLixApp cx) {
		app = cx;
	}
	
	@Override
	public void run() {
		final String TAG = "DrameLixApp";
		
		// A started service keeps running without any client bound to it. Binding alone would tie
		// its lifetime to the connection.
		if(!app.isSgsrvRunning()) {
			FileLogger.debug(TAG, "bindServer In server NULL");
			Intent intent = new Intent(app.getApplicationContext(),
					MsgService.class);
			intent.setAction("Action_App_Start");
			app.startService(intent);
		} else {
			FileLogger.debug(TAG, "bindServer In server Existing!!!");
		}
		
		
		// Reuse the same connection object across runs, so every bind goes through one
		// AppServiceConnection held on the app.
		if (app.serviceConnector == null) {
			app.serviceConnector = new AppServiceConnection(app);
		}
		
		Intent intent = new Intent(app.getApplicationContext(),
				MsgService.class);
		boolean abind = app.bindService(intent, app.serviceConnector,
				Context.BIND_AUTO_CREATE);
		FileLogger.error(TAG, "bindServer bindSucc=" + abind);
		
		// The null check registers the receiver only once, so repeated runs do not add duplicate
		// registrations.
		if (app.msgSrvReceiver == null) {
			app.msgSrvReceiver = app.new MsgSrvReceiver();
			IntentFilter filterBack = new IntentFilter(
					"Action_Message_Back");
			app.registerReceiver(app.msgSrvReceiver, filterBack);
		}
	}
}
