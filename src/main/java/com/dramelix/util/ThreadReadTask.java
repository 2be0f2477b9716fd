/*
 * Runnable that marks one thread's unread SMS as read when run.
 */
package com.dramelix.util;

final class ThreadReadTask
implements Runnable
{

  final int threadId;
  
  ThreadReadTask(int threadId)
  {
	  this.threadId = threadId;
  }


  @Override
  public void run()
  {
    SmsMessageStore.setThreadRead(String.valueOf(this.threadId));
  }
}
