/*
 * Periodic Wi-Fi pass on a worker thread. It runs the alive, KPI and version reports under the
 * 8-hour rule, then the weekly head-picture check and the 8-hour public data and ad requests, and
 * finally posts 10. Only the first three reports decide whether the handler saves the Wi-Fi time.
 */
package com.dramelix.net;

import com.dramelix.update.HeadPicUpdater;

class WifiThread extends Thread {
	final ConnService service;
	WifiThread(ConnService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		super.run();
		
		//Reset Flags
		service.resetFlags();
		
		//Real Business Logical
		if(!service.offline && service.needSendLive(true)) {
			service.updateAlive();
		}
		
		if(!service.offline && service.needSendKpi(true)) {	 
			service.updateKpi();
		}
		
		if(!service.offline) {
			if(service.needCheckVersion(true)) {
				service.updateNewVersion();
			} else {
				// Counting a skipped version check as success lets the Wi-Fi time be saved when
				// only alive and KPI were due.
				service.upgradeSucc = true;
			}
		}
		
		//拉取大头像
		if(!service.offline && service.needCheckImageVersion()) {
			HeadPicUpdater.getInstance().checkUpdate();
		}
		
		if(!service.offline && service.needSendPublicVer()) {
			ConnService.requestPublicInfo();
		}
		
		if(!service.offline && service.needSendPublicAd()) {
			ConnService.requestPublicAd();
		}
		
		// Posted once the refresh requests have been issued. Their replies arrive on dataHandler,
		// separate from this handler.
		service.connHandler.sendEmptyMessage(10);
	}
}
