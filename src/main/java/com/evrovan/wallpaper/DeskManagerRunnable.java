/*
 * Runnable that unregisters the held DeskMonitor's sensor when run; ShakeSettingSaveListener posts
 * it two seconds after turning shake off.
 */
package com.evrovan.wallpaper;

import com.evrovan.wallpaper.DeskManager.DeskMonitor;

class DeskManagerRunnable implements Runnable {
	
	/**
	 * 
	 * @see com.evrovan.wallpaper.DeskManager.DeskMonitor unregister sensor
	 * 
	 */
	
	final  DeskMonitor deskManager;
	final  ShakeSettingSaveListener listener;
	DeskManagerRunnable(ShakeSettingSaveListener listener,DeskMonitor deskManager){
		this.listener = listener;
		this.deskManager = deskManager;
	}
	
	@Override
    public void run()
    {
       deskManager.unregisterSensor();
    }
}
