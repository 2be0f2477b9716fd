/*
 * Runs the service's deferred work: it saves every pinyin pair in pinyinPairs to smsCache, then
 * runs PeopleRecognizer.recognName again on each unrecognized node. Recognition walks a copy of
 * unrecognizedNodes, so nodes added during the run wait for a later run. A node counts as changed
 * when its type differs after recognition. If any node changed, exactly one broadcast 101 goes
 * out, whether one node or three changed.
 */
package com.dramelix.os;

import android.util.Pair;

import com.dramelix.bean.TelNode;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.util.FileLogger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

class FinishTaskRunnable
  implements Runnable
{
  final MsgService service;
  
  FinishTaskRunnable(MsgService msgService)
  {
    service = msgService;
  }
  
  @Override
  public void run()
  {
    FileLogger.error("MsgService", "finishTaskDelay +++Pinyin Save Run In");
    Iterator pairIterator = service.pinyinPairs.iterator();
    while (pairIterator.hasNext())
    {
      Pair pair = (Pair)pairIterator.next();
      service.smsCache.savePinyin((String)pair.first, (String)pair.second);
    }
    FileLogger.error("MsgService", "finishTaskDelay +++ReCo Run In");
    Iterator nodeIterator = new CopyOnWriteArrayList(service.unrecognizedNodes).iterator();
    boolean changed = false;
    while (nodeIterator.hasNext())
    {
      TelNode node = (TelNode)nodeIterator.next();
      int oldType = node.type;
      PeopleRecognizer.getInstance().recognName(node);
      if (oldType != node.type) {
        changed = true;
      }
    }
    FileLogger.error("MsgService", "finishTaskDelay +++ReCo Run Out");
    if (changed)
    {
      FileLogger.error("MsgService", "finishTaskDelay +++SEND MSG!!!!!!");
      service.sendMsgTypeBroadcast(101);
    }
  }
}
