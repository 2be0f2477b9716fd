/*
 * First-boot Wi-Fi pass: it clears the flags, sends only the alive report unless offline, then
 * posts 30 to end the service.
 */
package com.dramelix.net;

class FirstWifiThread extends Thread {
	final ConnService service;
	FirstWifiThread(ConnService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		super.run();
		
		//Reset Flags
		service.resetFlags();
		
		//Real Business Logical
		if(!service.offline) service.updateAlive();
		service.connHandler.sendEmptyMessage(30);
	}
}
