/*
 * Timer step that sends queued SMS one at a time, using sendState under the sendingList lock as a
 * gate. While no send is in progress, each run takes the head of sendingList and starts sending
 * it. If sendingList is empty, it takes the head of sendFailList as a retry instead. With both
 * lists empty, it calls stopSendTask.
 */
package com.dramelix.os;

import com.dramelix.bean.MsgNode;
import com.dramelix.util.LogUtil;

import java.util.TimerTask;

public class SmsSendTask extends TimerTask
{
	public SmsSendTask(MsgService service)
	{
		super();
		this.service = service;
		// Resets sendState under the same lock that run takes, so the timer thread sees the reset.
		synchronized (service.sendingList) {
			service.sendState = 0;
		}
	}

	@Override
	public void run()
	{	
		LogUtil.d("MsgService", "mSendTask  run tosend=" + service.sendingList.size());		
		synchronized (service.sendingList) {
			LogUtil.d("MsgService", "mSendTask  state=" + service.sendState);
			// state 0 or 2: ready to send the next message, 1: a message is being sent
			if(service.sendState == 0||service.sendState==2) {				
				LogUtil.d("MsgService", "mSendTask  send next");
				if(service.sendingList.size() > 0)
				{
					// Setting state 1 before sending makes later runs do nothing until sendState
					// returns to 0 or 2.
					service.sendState = 1;
					service.sendingNode = (MsgNode)service.sendingList.get(0);
					service.sendingNode.resend = 0;
					service.sendingList.remove(0);
					service.markSending(service.sendingNode);
			    	LogUtil.info("MsgService", "SmsSendTask mSendingList id="+service.sendingNode.id);
					service.sendSms(service.sendingNode);
				}else if(service.sendFailList.size() > 0)
				{
					service.sendState = 1;
					service.sendingNode = (MsgNode)service.sendFailList.get(0);
					// resend is 1 only for nodes taken from sendFailList, and those are tried only
					// when sendingList is empty.
					service.sendingNode.resend = 1;
					service.sendFailList.remove(0);
					service.markSending(service.sendingNode);
			    	LogUtil.info("MsgService", "SmsSendTask mSendFailList id="+service.sendingNode.id);
					service.sendSms(service.sendingNode);
				}else{					
					LogUtil.d("MsgService", "mSendTask  stop TimerTask!!!!!");	
					service.stopSendTask();
				}			
			}			
		}		 
	}

	final MsgService service;
}
