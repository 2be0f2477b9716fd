/*
 * Debounces contact changes: each change cancels any pending 319 message and posts a new one 1000
 * ms later, so changes at 0 ms and 600 ms give a single fetch at 1600 ms.
 */
package com.dramelix.os;

import android.database.ContentObserver;
import android.os.Handler;

import com.dramelix.util.FileLogger;

class LocalContactObserver
  extends ContentObserver
{
  final MsgService service;
  
  LocalContactObserver(MsgService msgService, Handler handler)
  {
    super(handler);
    service = msgService;
  }
  
  @Override
  public void onChange(boolean selfChange)
  {
    FileLogger.debug("MsgService", "Local Contact CHANGED!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    service.handler.removeMessages(319);
    service.handler.sendEmptyMessageDelayed(319, 1000L);
  }
}
