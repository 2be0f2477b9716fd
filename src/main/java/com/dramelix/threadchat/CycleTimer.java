/*
 * Fires two delayed callbacks per start: a worker thread sleeps, then posts messages to a handler
 * that calls TimerCallback.
 */
package com.dramelix.threadchat;

import android.os.Handler;

class CycleTimer {

	private Thread worker;
	private long firstDelay = 100;
	private long secondDelay = 500;
	private TimerCallback callback;
	private Handler handler;
	public CycleTimer(TimerCallback callback){
		this.callback = callback;
		handler = new CycleTimerHandler(this.callback);
	}
	public void start(){
		worker = new Thread(new CycleTimerRunnable(handler, firstDelay, secondDelay));
		worker.start();
	}
	public void stop(){
		if(worker != null){
			// Interrupt wakes a sleeping worker, which then exits without sending its later ticks.
			worker.interrupt();
			worker = null;
		}
	}
}
