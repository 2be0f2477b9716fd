/*
 * Implements the MsgBinder calls that clients use to reach MsgService, and forwards each one to
 * the held service and its shared fields. Thread lists are paged 500 at a time from two snapshots.
 * getDbPage reads threadNodesSnapshot, while getSmsMmsDbPage reads threadNodesSnapshot2, which
 * prepareSmsMmsDb refills from threadNodes and so must run first. handleSrvMsg dispatches integer
 * commands with string arguments; most of them parse arg1 as a thread id and then edit
 * newMsgNodes, errorMsgNodes, blockedThreadIds or notifications. The list getters return the
 * service's list fields directly.
 */
package com.dramelix.os;

import android.text.TextUtils;

import com.dramelix.R;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.util.FileLogger;
import com.dramelix.util.SmsMessageStore;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class MsgServiceBinder
  extends MsgBinder
{
  final MsgService service;
  
  MsgServiceBinder(MsgService msgService)
  {
    service = msgService;
  }
  
  @Override
  public TelNode getContactByMsgNode(MsgNode node)
  {
    FileLogger.warn("IMsgService", "getContactByMsgNode");
    return service.findThreadNode(node);
  }
  
  /**
   * Synchronized on the binder, so page requests don't interleave. Page p covers indexes 500p up
   * to 500p+500, clipped to the size. With 1200 nodes, page 2 gives subList(1000, 1200) and page 3
   * gives null because 1500 > 1200. When start equals the size, as with page 2 of exactly 1000
   * nodes, the result is an empty list rather than null, so a caller can see either one at the
   * end.
   */
  @Override
  public synchronized List getDbPage(int page)
  {
    FileLogger.warn("IMsgService", "getDbPage");
    int start = 500 * page;
    int limit = start + 500;
    int end = service.threadNodesSnapshot.size();
    List slice;
    if (start > end)
    {
      FileLogger.warn("IMsgService", "getDbPage LAST!!!!!!!!!");
      slice = null;
    }
    else
    {
      if (limit <= end) {
        end = limit;
      }
      FileLogger.warn("IMsgService", "getDbPage from=" + start + " to=" + end);
      // subList returns a view of the snapshot, not a copy.
      slice = service.threadNodesSnapshot.subList(start, end);
    }
    return slice;
  }
  
  /**
   * Codes 9 and 15 and any unlisted code are ignored, and code 4 only logs. Only code 25 reads
   * arg2.
   */
  @Override
  public void handleSrvMsg(int what, String arg1, String arg2)
  {
    switch (what)
    {
    case 9: 
    case 15: 
    default: 
      return;
    case 0: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Fetch_SmsMmsDb");
      // Code 0 only posts 318 to the service handler. The handler later cancels the new-message
      // notification, updates the last message id and fetches the database again.
      service.handler.sendEmptyMessage(318);
      return;
    case 4: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Fetch_Contacts");
      return;
    case 11: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Clear_Thread_New" + arg1);
      // arg1 must be a decimal thread id, else Integer.valueOf throws
      // NumberFormatException; the same holds for every case below that parses it.
      int threadId = Integer.valueOf(arg1).intValue();
      SmsMessageStore.setThreadReadAsync(threadId);
      // Removes every new message of this thread in place. After a removal the index steps back,
      // so the element that shifted into that slot is also checked: for thread 3 and threads [3,
      // 3, 5], both 3s go and [5] is left.
      int index = 0;
      while ((service.newMsgNodes != null) && (index < service.newMsgNodes.size()))
      {
        if (service.newMsgNodes.get(index).threadId == threadId)
        {
          service.newMsgNodes.remove(index);
          index--;
        }
        index++;
      }
      service.updateOpenThread(threadId);
      service.sendBroadcastString(104, "ThreadId", arg1);
      return;
    // Code 20 runs the same steps as code 11: mark the thread read, drop its new messages, update
    // the open thread, then broadcast 104 with the id string.
    case 20: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Clear_Thread_New" + arg1);
      int clearedThreadId = Integer.valueOf(arg1).intValue();
      SmsMessageStore.setThreadReadAsync(clearedThreadId);
      int clearedIndex = 0;
      while ((service.newMsgNodes != null) && (clearedIndex < service.newMsgNodes.size()))
      {
        if (service.newMsgNodes.get(clearedIndex).threadId == clearedThreadId)
        {
          service.newMsgNodes.remove(clearedIndex);
          clearedIndex--;
        }
        clearedIndex++;
      }
      service.updateOpenThread(clearedThreadId);
      service.sendBroadcastString(104, "ThreadId", arg1);
      return;
    case 5: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Prompt_Show");
      // Code 5 only sets hasLastThread.
      service.hasLastThread = true;
      return;
    case 7: 
      // Code 7 clears both message lists and the new-message notification, then falls into code 6,
      // so hasLastThread ends false and lastThreadId ends 0.
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Prompt_Close");
      service.errorMsgNodes.clear();
      service.newMsgNodes.clear();
      service.hasLastThread = true;
      service.lastThreadId = 0;
      service.notificationManager.cancel(R.layout.notification_new_message);
      // falls through
    case 6: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Prompt_Hide");
      service.hasLastThread = false;
      service.lastThreadId = 0;
      return;
    case 8: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Prompt_Reply");
      service.notificationManager.cancel(R.layout.notification_new_message);
      return;
    // Code 28 takes the same steps as code 11 but broadcasts 111 instead of 104.
    case 28: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Prompt_Del_Page" + arg1);
      int delPageThreadId = Integer.valueOf(arg1).intValue();
      SmsMessageStore.setThreadReadAsync(delPageThreadId);
      int delPageIndex = 0;
      while ((service.newMsgNodes != null) && (delPageIndex < service.newMsgNodes.size()))
      {
        if (service.newMsgNodes.get(delPageIndex).threadId == delPageThreadId)
        {
          service.newMsgNodes.remove(delPageIndex);
          delPageIndex--;
        }
        delPageIndex++;
      }
      service.updateOpenThread(delPageThreadId);
      service.sendBroadcastString(111, "ThreadId", arg1);
      return;
    case 27: 
      // Code 27 only records the thread id as lastThreadId; nothing is cleared or broadcast.
      service.lastThreadId = Integer.valueOf(arg1).intValue();
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Prompt_Page_Show threadId=" + service.lastThreadId);
      return;
    case 10: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Clear_new");
      service.newMsgNodes.clear();
      return;
    case 19: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Prompt_Error_Isee ");
      service.clearErrorNotifications();
      return;
    case 26: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Client_Resume ");
      service.notificationManager.cancel(R.layout.notification_new_message);
      service.notificationManager.cancel(R.layout.item_promte_error_text_left);
      service.newMsgNodes.clear();
      // Code 26 cancels both notifications, empties the new messages and resets spamCount, but
      // keeps errorMsgNodes.
      service.spamCount = 0;
      return;
    case 22: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Clear_Thread_New" + arg1);
      service.errorMsgNodes.clear();
      return;
    case 23: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Clear_Thread_New" + arg1);
      // Code 23 drops only the error messages of the given thread, while code 22 clears them all.
      int errorThreadId = Integer.valueOf(arg1).intValue();
      Iterator iterator = service.errorMsgNodes.iterator();
      while (iterator.hasNext()) {
        if (((MsgNode)iterator.next()).threadId == errorThreadId) {
          iterator.remove();
        }
      }
      return;
    case 21: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Clear_Thread_New" + arg1);
      // Code 21 drops only the thread's new messages. It doesn't mark the thread read, update the
      // open thread or broadcast.
      int newThreadId = Integer.valueOf(arg1).intValue();
      int newIndex = 0;
      while ((service.newMsgNodes != null) && (newIndex < service.newMsgNodes.size()))
      {
        if (service.newMsgNodes.get(newIndex).threadId == newThreadId)
        {
          service.newMsgNodes.remove(newIndex);
          newIndex--;
        }
        newIndex++;
      }
      return;
    case 12: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Open_Thread" + arg1);
      // Code 12 updates the open thread before marking it read, which is the reverse of code 11's
      // order.
      int openThreadId = Integer.valueOf(arg1).intValue();
      service.updateOpenThread(openThreadId);
      SmsMessageStore.setThreadReadAsync(openThreadId);
      return;
    case 14: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Dirty_Thread threadId=" + arg1);
      int dirtyThreadId = Integer.valueOf(arg1).intValue();
      service.dirtyThread(dirtyThreadId);
      return;
    case 13: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Update_Del_Thread");
      int deletedThreadId = Integer.valueOf(arg1).intValue();
      service.updateDeletedThread(deletedThreadId);
      return;
    case 17: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Update_Chat_ThreadId threadId=" + arg1);
      int chatThreadId = Integer.valueOf(arg1).intValue();
      // Code 17 replaces the blocked ids with this single thread and leaves blockKeywords as it
      // is.
      service.blockedThreadIds.clear();
      service.blockedThreadIds.add(Integer.valueOf(chatThreadId));
      return;
    case 29: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Spam_Ui_Resume ");
      // Code 29 does the spam part of code 26 only: it cancels the error notification and resets
      // spamCount, and the new messages stay.
      service.notificationManager.cancel(R.layout.item_promte_error_text_left);
      service.spamCount = 0;
      return;
    case 25: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Setting_Change ");
      // Code 25 needs both arguments to be decimal ints.
      int settingType = Integer.valueOf(arg1).intValue();
      int settingValue = Integer.valueOf(arg2).intValue();
      service.settingChanged(settingType, settingValue);
      return;
    case 24: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Dirty_Thread threadId=" + arg1);
      int resetThreadId = Integer.valueOf(arg1).intValue();
      service.resetThreadStatus(resetThreadId);
      return;
    case 18: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Dirty_Thread threadId=" + arg1);
      int syncThreadId = Integer.valueOf(arg1).intValue();
      service.syncThreadNode(syncThreadId);
      return;
    case 16: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_SmsMms_Dirty");
      service.markDbDirty();
      return;
    }
  }
  
  /**
   * Only logs the snapshot size; unlike prepareSmsMmsDb, it does not refresh threadNodesSnapshot.
   */
  @Override
  public void prepareDbPage()
  {
    FileLogger.warn("MsgService", "prepareDbPage size=" + service.threadNodesSnapshot.size());
  }
  
  @Override
  public void prepareSmsMmsDb()
  {
    // A fresh copy keeps the pages from getSmsMmsDbPage stable while threadNodes changes. Without
    // this call, paging reads whatever copy was made before.
    service.threadNodesSnapshot2 = new CopyOnWriteArrayList(service.threadNodes);
    FileLogger.warn("MsgService", "prepareSmsMmsDb size=" + service.threadNodes.size());
  }
  
  @Override
  public void sendMsgList(List list)
  {
    FileLogger.warn("IMsgService", "sendMsgList");
    service.sendMsgList(list);
  }
  
  @Override
  public void sendMsgNode(MsgNode node)
  {
    FileLogger.warn("IMsgService", "sendMsgNode");
    service.sendMsgNode(node);
  }
  
  @Override
  public void setChatLists(List threadIds, List addresses)
  {
    // Every entry of threadIds must parse as an int, else NumberFormatException; the blocked ids
    // are already cleared by then.
    service.blockedThreadIds.clear();
    Iterator iterator = threadIds.iterator();
    while (iterator.hasNext())
    {
      String threadId = (String)iterator.next();
      service.blockedThreadIds.add(Integer.valueOf(Integer.parseInt(threadId)));
    }
    // blockKeywords gets every address as given, empty strings included, whereas setChatPerson
    // skips empty parts.
    service.blockKeywords.clear();
    service.blockKeywords.addAll(addresses);
  }
  
  @Override
  public void setChatPerson(int threadId, String address)
  {
    FileLogger.error("IMsgService", "setChatPerson thread=" + threadId);
    // A threadId of -1 removes the new messages of each non-negative blocked thread before the set
    // is cleared.
    if ((threadId == -1) && (service.blockedThreadIds.size() > 0))
    {
      Iterator iterator = service.blockedThreadIds.iterator();
      while (iterator.hasNext())
      {
        int blockedThreadId = ((Integer)iterator.next()).intValue();
        if (blockedThreadId >= 0) {
          service.removeNewMsgsByThread(blockedThreadId);
        }
      }
    }
    service.blockedThreadIds.clear();
    // Only positive ids are kept, so 0 and -1 leave no blocked thread.
    if (threadId > 0) {
      service.blockedThreadIds.add(Integer.valueOf(threadId));
    }
    service.blockKeywords.clear();
    // A comma list is split and its empty parts skipped, so "a,,b" gives a and b. Without a comma,
    // a non-empty address becomes one keyword, and null or empty adds none.
    if ((!TextUtils.isEmpty(address)) && (address.contains(",")))
    {
      String[] parts = address.split(",");
      int partCount = parts.length;
      for (int i = 0; i < partCount; i++)
      {
        String part = parts[i];
        if (!TextUtils.isEmpty(part)) {
          service.blockKeywords.add(part);
        }
      }
    }
    else if (!TextUtils.isEmpty(address))
    {
      service.blockKeywords.add(address);
    }
  }
  
  /**
   * Hands back the service's own list, so the caller and the service see each other's changes.
   */
  @Override
  public List getErrorSmsList()
  {
    FileLogger.warn("IMsgService", "getErrorSmsList");
    return service.errorMsgNodes;
  }
  
  /**
   * Updates the open thread and runs fetchThreadMessages before returning the service's groupMsgs
   * list itself.
   */
  @Override
  public List getMsgsByThreadId(int threadId)
  {
    FileLogger.warn("IMsgService", "getMsgsByThreadId id=" + threadId);
    service.updateOpenThread(threadId);
    service.fetchThreadMessages(threadId);
    return service.groupMsgs;
  }
  
  @Override
  public List getNewSmsList()
  {
    FileLogger.warn("IMsgService", "getNewSmsList");
    return service.newMsgNodes;
  }
  
  /**
   * Returns 0 for every type without reading the argument.
   */
  @Override
  public int getPromptStatus(int type)
  {
    return 0;
  }
  
  /**
   * Uses the same 500-per-page slicing and end cases as getDbPage, but over threadNodesSnapshot2
   * as last filled by prepareSmsMmsDb.
   */
  @Override
  public synchronized List getSmsMmsDbPage(int page)
  {
    FileLogger.warn("IMsgService", "getSmsMmsDb");
    int start = 500 * page;
    int limit = start + 500;
    int end = service.threadNodesSnapshot2.size();
    List slice;
    if (start > end)
    {
      FileLogger.warn("IMsgService", "getDbPage LAST!!!!!!!!!");
      slice = null;
    }
    else
    {
      if (limit <= end) {
        end = limit;
      }
      FileLogger.warn("IMsgService", "getDbPage from=" + start + " to=" + end);
      slice = service.threadNodesSnapshot2.subList(start, end);
    }
    return slice;
  }
  
  @Override
  public TelNode getContactById(int threadId)
  {
    return service.getThreadNode(threadId);
  }
}
