package com.dramelix.os;

import android.util.Pair;

import com.dramelix.bean.TelNode;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.util.FileLogger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Deferred work: writes pinyin pairs into the cache, then re-runs name recognition and broadcasts
 * once if anything changed.
 */
class FinishTaskRunnable
  implements Runnable
{
  final MsgService service;
  
  FinishTaskRunnable(MsgService paramMsgService)
  {
    service = paramMsgService;
  }
  
  @Override
  public void run()
  {
    FileLogger.error("MsgService", "finishTaskDelay +++Pinyin Save Run In");
    Iterator localIterator1 = service.pinyinPairs.iterator();
    while (localIterator1.hasNext())
    {
      Pair localPair = (Pair)localIterator1.next();
      service.smsCache.savePinyin((String)localPair.first, (String)localPair.second);
    }
    FileLogger.error("MsgService", "finishTaskDelay +++ReCo Run In");
    // Iterates a copy so nodes added or removed meanwhile cannot disturb the loop.
    Iterator localIterator2 = new CopyOnWriteArrayList(service.unrecognizedNodes).iterator();
    boolean bool = false;
    while (localIterator2.hasNext())
    {
      TelNode localTelNode = (TelNode)localIterator2.next();
      int i = localTelNode.type;
      PeopleRecognizer.getInstance().recognName(localTelNode);
      // Type is compared before and after recognName; any change in any node triggers exactly one
      // broadcast after the loop.
      if (i != localTelNode.type) {
        bool = true;
      }
    }
    FileLogger.error("MsgService", "finishTaskDelay +++ReCo Run Out");
    if (bool)
    {
      FileLogger.error("MsgService", "finishTaskDelay +++SEND MSG!!!!!!");
      service.sendMsgTypeBroadcast(101);
    }
  }
}
