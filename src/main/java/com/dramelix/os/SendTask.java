/*
 * Timer task that sends queued SMS one at a time through MsgService. It shares sendQueue,
 * pendingList, sendState and currentMsgNode with the service under the sendQueue lock. A run does
 * something only when sendState is 0 or 2. It takes the head of sendQueue first, or else the head
 * of pendingList, sets state 1 and hands the node to doSendSms. When both lists are empty it calls
 * stopSendTask.
 */
package com.dramelix.os;

import com.dramelix.bean.MsgNode;
import com.dramelix.util.FileLogger;

import java.util.TimerTask;

public class SendTask
  extends TimerTask
{
  final MsgService service;
  
  public SendTask(MsgService msgService)
  {
    service = msgService;
    // Resets sendState to 0 under the queue lock, so the first run can send.
    synchronized (msgService.sendQueue)
    {
      msgService.sendState = 0;
      return;
    }
  }
  
  @Override
  public void run()
  {
    // The size is logged before the lock is taken, so it can differ from what the locked block
    // sees.
    FileLogger.warn("MsgService", "mSendTask  run tosend=" + service.sendQueue.size());
    synchronized (service.sendQueue)
    {
      FileLogger.warn("MsgService", "mSendTask  state=" + service.sendState);
      if ((service.sendState == 0) || (service.sendState == 2))
      {
        FileLogger.warn("MsgService", "mSendTask  send next");
        if (service.sendQueue.size() > 0)
        {
          // State 1 makes later runs skip until the service sets it back to 0 or 2. Rank 0 marks a
          // node from sendQueue and rank 1 a node from pendingList.
          service.sendState = 1;
          service.currentMsgNode = service.sendQueue.get(0);
          service.currentMsgNode.rank = 0;
          service.sendQueue.remove(0);
          service.updateLastThread(service.currentMsgNode);
          FileLogger.error("MsgService", "SmsSendTask mSendingList id=" + service.currentMsgNode.msgId + " body=" + service.currentMsgNode.body);
          service.doSendSms(service.currentMsgNode);
        }
        else if (service.pendingList.size() > 0)
        {
          service.sendState = 1;
          service.currentMsgNode = ((MsgNode)service.pendingList.get(0));
          service.currentMsgNode.rank = 1;
          service.pendingList.remove(0);
          service.updateLastThread(service.currentMsgNode);
          FileLogger.error("MsgService", "SmsSendTask mSendFailList id=" + service.currentMsgNode.msgId + " body=" + service.currentMsgNode.body);
          service.doSendSms(service.currentMsgNode);
        }
        else
        {
          FileLogger.warn("MsgService", "mSendTask  stop TimerTask!!!!!");
          service.stopSendTask();
        }
      }
    }
  }
}
