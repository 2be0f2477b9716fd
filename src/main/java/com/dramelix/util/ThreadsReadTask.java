/*
 * Runnable that marks unread SMS in several threads read, via setThreadsRead.
 */
package com.dramelix.util;

final class ThreadsReadTask
implements Runnable
{

  final int[] threadIds;
  
  ThreadsReadTask(int[] threadIds)
  {
	  this.threadIds = threadIds;
  }


  @Override
  public void run()
  {
    SmsMessageStore.setThreadsRead(this.threadIds);
  }
}
