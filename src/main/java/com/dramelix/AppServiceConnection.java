/*
 * Handles the bind callbacks for MsgService. On connect it stores the binder interface on the app,
 * sends code 0 to the service through sendSrvForeMsg and tells promptMain, if set, that the link
 * is up. On disconnect it clears the stub and queues message 7, which MsgHandler turns into an
 * ensureService call.
 */
package com.dramelix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dramelix.os.MsgBinder;
import com.dramelix.util.FileLogger;

class AppServiceConnection implements ServiceConnection {
	final DrameLixApp app;
	
	AppServiceConnection(DrameLixApp cx) {
		app = cx;
	}
	
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		// Set the stub before sending code 0, because the send uses msgServiceStub and does
		// nothing while it is null.
		app.msgServiceStub = MsgBinder.asInterface(arg1);//convert IBinder to real msgService
		
		app.sendSrvForeMsg(0, null, null);
		if (app.promptMain != null)
			app.promptMain.onConnectionOk();
		
		FileLogger.debug("DrameLixApp", "onServiceConnected+++++++++++++++");
	}
	
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		FileLogger.debug("DrameLixApp", "onServiceDisconnected-----------------------");
		app.msgServiceStub = null;
		app.handler.obtainMessage(7);
			
		// Rebind after 2000 ms instead of at once, so the service has time to go down before
		// ensureService runs.
		int delayMs = 2 * 1000;
		app.handler.sendEmptyMessageDelayed(7,
				delayMs);
	}
}
