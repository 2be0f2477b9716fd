/*
 * Sends message 1 after firstDelay and message 2 after secondDelay, both counted from the start of
 * run, in whichever order the two delays fall.
 */
package com.dramelix.threadchat;

import android.os.Handler;
import android.os.Message;

class CycleTimerRunnable implements Runnable {

	private long firstDelay = 400;
	private long secondDelay = 500;
	private Handler handler;
	public CycleTimerRunnable(Handler handler, long firstDelay, long secondDelay) {
		super();
		this.handler = handler;
		this.firstDelay = firstDelay;
		this.secondDelay = secondDelay;
	}

	@Override
	public void run() {
		// An interrupt during either sleep ends run quietly, so any message not yet sent is never
		// sent.
		try {  
            long sleep = 0;  
            // Equal delays take this branch: message 1 goes first, then a zero-length sleep before
            // message 2.
            if(firstDelay <= secondDelay){
                Thread.sleep(firstDelay);//先休眠指定时间，然后执行第一个动作  
                
                Message message_01 = handler.obtainMessage(1);  
                handler.sendMessage(message_01);  
                sleep = secondDelay - firstDelay;//必须减去已经等待的firstDelay，然后休眠剩下的时间  
                Thread.sleep(sleep);    
                
                Message message_02 = handler.obtainMessage(2);  
                handler.sendMessage(message_02);  
            } else {
                Thread.sleep(secondDelay);  
                Message message_02 = handler.obtainMessage(2);  
                handler.sendMessage(message_02);
                // Example: firstDelay 500 and secondDelay 300 send message 2 at 300 ms, sleep 200
                // more, then send message 1 at 500 ms.
                sleep = firstDelay - secondDelay;   
                Thread.sleep(sleep);  
                Message message_01 = handler.obtainMessage(1);  
                handler.sendMessage(message_01);
            }  
        } catch (InterruptedException e) {  
        }   
	}

}
