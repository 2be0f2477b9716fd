/*
 * Periodic mobile pass on a worker thread. Alive, KPI and version checks each run only when the
 * 3-day interval is due. Message 20 then lets the handler save the mobile time if all three
 * succeeded.
 */
package com.dramelix.net;

class MobileThread extends Thread {
	final ConnService service;
	MobileThread(ConnService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		super.run();
		
		//Reset Flags
		service.resetFlags();
		
		//Real Business Logical
		if(!service.offline && service.needSendLive(false)) {
			service.updateAlive();
		}
		
		if(!service.offline && service.needSendKpi(false)) {
			service.updateKpi();
		}
		
		if(!service.offline) {
			if(service.needCheckVersion(false)) {
				service.updateNewVersion();
			} else {
				// Counting a skipped check as success lets the time be saved when only the alive
				// and KPI reports were needed.
				service.upgradeSucc = true;
			}
		}
		
		service.connHandler.sendEmptyMessage(20);
	}
}
