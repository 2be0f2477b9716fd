/*
 * Finishes a connection pass after a worker thread posts its result code, running on the main
 * looper the handler was built on. Codes 10 and 20 come from the periodic Wi-Fi and mobile
 * threads, and 30 and 40 from the first-boot threads. Each of the four codes releases pending HTTP
 * requests and then stops the service.
 */
package com.dramelix.net;

import android.os.Handler;
import android.os.Message;

import com.dramelix.config.SettingManager;
import com.dramelix.util.FileLogger;

class ConnEventHandler extends Handler {
	final ConnService service;
	ConnEventHandler(ConnService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 10:
			FileLogger.error("ConnService", "Progress_Wifi succ");
			service.clientManager.clearResource();
			// The stored Wi-Fi time gates the next alive, KPI and version checks, and it moves
			// forward only when all three reports succeeded. If any failed, the old time stays and
			// the next pass still finds them due.
			if (service.needUpdateTime()) {
				FileLogger.error("ConnService", "Progress_Wifi succ save");
				DeviceSettings.getInstance().updateWifiTime();
				service.connState = 0;
				service.startType = 0;
			} 		
			service.stopSelf();
			break;
		case 20:
			FileLogger.error("ConnService", "Progress_Mobile succ");
			service.clientManager.clearResource();
			if (service.needUpdateTime()) {
				FileLogger.error("ConnService", "Progress_Mobile succ save");
				DeviceSettings.getInstance().updateMobileTime();
				service.connState = 0;
				service.startType = 0;
			} 
			service.stopSelf();
			break;
		case 30:	/* For Wifi Condition FirstBoot */
			FileLogger.error("ConnService", "Progress_Wifi_First succ");
			service.clientManager.clearResource();
			service.connState = 0;
			service.startType = 0;
			// First-boot passes clear this flag whether or not the alive report returned 200.
			SettingManager.getInstanceWithContext(service).setFirstBootForAlive(false);
			service.stopSelf();			
			break;
		case 40: /* For Mobile Condition FirstBoot */
			FileLogger.error("ConnService", "Progress_Mobile_First succ");
			service.clientManager.clearResource();
			service.connState = 0;
			service.startType = 0;
			SettingManager.getInstanceWithContext(service).setFirstBootForAlive(false);
			service.stopSelf();
		default:
			break;
		}
	}
}
