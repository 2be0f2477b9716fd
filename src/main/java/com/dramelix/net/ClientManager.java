/*
 * Wraps the three HTTP reports a connection pass makes. Each method asks the URL helper for the
 * URL at a fixed index (0 alive, 1 KPI, 2 upgrade), passes it to the shared HttpWorker, and
 * returns that worker's status code.
 */
package com.dramelix.net;

import com.dramelix.util.FileLogger;

public class ClientManager {
	public int sendAlive() {
		FileLogger.error("ClientMgr", "executeSendAlive");	
		
		String url =SogouHttpHelper.getInstance().getUrl(0);
		return HttpWorker.getInstance().sendAlive(url);
	}
	

	public int updateNewVersion() {
		FileLogger.error("ClientMgr", "updateNewVersion");

		String url =SogouHttpHelper.getInstance().getUrl(2);
		return HttpWorker.getInstance().sendUpgrade(url);
	}
		
	public int sendKpi() {
		FileLogger.error("ClientMgr", "executeSendKpi");	
		
		String url = SogouHttpHelper.getInstance().getUrl(1);
		return HttpWorker.getInstance().sendKpi(url);
	}
	
	public void clearResource() {
		FileLogger.error("ClientMgr", "clearResource");
		HttpWorker worker = HttpWorker.getInstance();
		// Cancels the worker's outstanding requests. ConnEventHandler calls this before it stops
		// the service.
		worker.abortRequests();
	}
}
