/*
 * Delivers timer ticks on the thread whose Looper the handler was built on: what 1 calls
 * onFirstTick, what 2 calls onSecondTick, and other codes are ignored.
 */
package com.dramelix.threadchat;

import android.os.Handler;
import android.os.Message;

class CycleTimerHandler extends Handler {

	private TimerCallback callback;
	public CycleTimerHandler(TimerCallback callback) {
		super();
		this.callback = callback;
	}

	@Override  
	 public void handleMessage(Message msg) {     
	    switch (msg.what) {
	        case 1:  
	        	callback.onFirstTick();  
	             break;  
	        case 2:  
	        	callback.onSecondTick();  
            default :
            	break;
	    }  
	}	
	
}
