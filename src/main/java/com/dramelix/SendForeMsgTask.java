/*
 * Forwards a code and two strings to the bound service through handleSrvMsg.
 */
package com.dramelix;

import android.os.RemoteException;

import com.dramelix.util.FileLogger;

class SendForeMsgTask implements Runnable {
	final DrameLixApp app;
	final String arg1, arg2;
	final int what;
	
	SendForeMsgTask(DrameLixApp cx, int w, String n1, String n2) {
		app = cx; what = w; arg1 = n1; arg2 = n2;
	}
	
	@Override
	public void run() {
		// Nothing is sent while the service is not connected; the call is dropped, not queued.
		if (app.msgServiceStub != null) {
			try {
				FileLogger.debug("DrameLixApp", "sendSrvForeMsg");
				app.msgServiceStub.handleSrvMsg(what, arg1, arg2);
			} catch (RemoteException e) {
				// On a RemoteException the app's logHelp runs before the stack trace is printed.
				app.logHelp();
				e.printStackTrace();
			}
		}
	}
}
