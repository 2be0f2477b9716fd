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

/**
 * Binder entry points; most calls delegate to MsgService or post work to its handler.
 */
class MsgServiceBinder
  extends MsgBinder
{
  final MsgService service;
  
  MsgServiceBinder(MsgService paramMsgService)
  {
    service = paramMsgService;
  }
  
  @Override
  public TelNode getContactByMsgNode(MsgNode paramMsgNode)
  {
    FileLogger.warn("IMsgService", "getContactByMsgNode");
    return service.findThreadNode(paramMsgNode);
  }
  
  @Override
  public synchronized List getDbPage(int paramInt)
  {
    FileLogger.warn("IMsgService", "getDbPage");
    int i = 500 * paramInt;
    int j = i + 500;
    int k = service.threadNodesSnapshot.size();
    Object localObject;
    if (i > k)
    {
      FileLogger.warn("IMsgService", "getDbPage LAST!!!!!!!!!");
      localObject = null;
    }
    else
    {
      if (j <= k) {
        k = j;
      }
      FileLogger.warn("IMsgService", "getDbPage from=" + i + " to=" + k);
      // Returns a view of the snapshot, not a copy.
      localObject = service.threadNodesSnapshot.subList(i, k);
    }
    return (List)localObject;
  }
  
  @Override
  public void handleSrvMsg(int paramInt, String paramString1, String paramString2)
  {
    switch (paramInt)
    {
    case 9: 
    case 15: 
    default: 
      return;
    case 0: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Fetch_SmsMmsDb");
      service.handler.sendEmptyMessage(318);
      return;
    case 4: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Fetch_Contacts");
      return;
    case 11: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Clear_Thread_New" + paramString1);
      // paramString1 must be a decimal thread id, else Integer.valueOf throws
      // NumberFormatException; the same holds for every case below that parses it.
      int i17 = Integer.valueOf(paramString1).intValue();
      SmsMessageStore.setThreadReadAsync(i17);
      int i18 = 0;
      while ((service.newMsgNodes != null) && (i18 < service.newMsgNodes.size()))
      {
        if (service.newMsgNodes.get(i18).threadId == i17)
        {
          service.newMsgNodes.remove(i18);
          // Step back after remove so the element shifted into this index is still checked.
          i18--;
        }
        i18++;
      }
      // Cases 11 and 20 do the same work: mark read, drop the thread's new messages, mark open,
      // broadcast 104.
      service.updateOpenThread(i17);
      service.sendBroadcastString(104, "ThreadId", paramString1);
      return;
    case 20: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Clear_Thread_New" + paramString1);
      int i15 = Integer.valueOf(paramString1).intValue();
      SmsMessageStore.setThreadReadAsync(i15);
      int i16 = 0;
      while ((service.newMsgNodes != null) && (i16 < service.newMsgNodes.size()))
      {
        if (service.newMsgNodes.get(i16).threadId == i15)
        {
          service.newMsgNodes.remove(i16);
          i16--;
        }
        i16++;
      }
      service.updateOpenThread(i15);
      service.sendBroadcastString(104, "ThreadId", paramString1);
      return;
    case 5: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Prompt_Show");
      service.hasLastThread = true;
      return;
    case 7: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Prompt_Close");
      service.errorMsgNodes.clear();
      // Falls through to 6, so hasLastThread ends false here despite being set true above.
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
    case 28: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Prompt_Del_Page" + paramString1);
      int i13 = Integer.valueOf(paramString1).intValue();
      SmsMessageStore.setThreadReadAsync(i13);
      int i14 = 0;
      while ((service.newMsgNodes != null) && (i14 < service.newMsgNodes.size()))
      {
        if (service.newMsgNodes.get(i14).threadId == i13)
        {
          service.newMsgNodes.remove(i14);
          i14--;
        }
        i14++;
      }
      service.updateOpenThread(i13);
      // Same as 11 but broadcasts 111.
      service.sendBroadcastString(111, "ThreadId", paramString1);
      return;
    case 27: 
      service.lastThreadId = Integer.valueOf(paramString1).intValue();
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
      service.spamCount = 0;
      return;
    case 22: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Clear_Thread_New" + paramString1);
      service.errorMsgNodes.clear();
      return;
    case 23: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Clear_Thread_New" + paramString1);
      int i11 = Integer.valueOf(paramString1).intValue();
      Iterator localIterator = service.errorMsgNodes.iterator();
      while (localIterator.hasNext()) {
        if (((MsgNode)localIterator.next()).threadId == i11) {
          // Iterator.remove is used so removal does not break the traversal.
          localIterator.remove();
        }
      }
      return;
    case 21: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Clear_Thread_New" + paramString1);
      // Only removes the thread's entries from newMsgNodes; read state is left as is.
      int i8 = Integer.valueOf(paramString1).intValue();
      int i9 = 0;
      while ((service.newMsgNodes != null) && (i9 < service.newMsgNodes.size()))
      {
        if (service.newMsgNodes.get(i9).threadId == i8)
        {
          service.newMsgNodes.remove(i9);
          i9--;
        }
        i9++;
      }
      return;
    case 12: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Open_Thread" + paramString1);
      int i6 = Integer.valueOf(paramString1).intValue();
      service.updateOpenThread(i6);
      SmsMessageStore.setThreadReadAsync(i6);
      return;
    case 14: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Dirty_Thread threadId=" + paramString1);
      int i5 = Integer.valueOf(paramString1).intValue();
      service.dirtyThread(i5);
      return;
    case 13: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Update_Del_Thread");
      int i3 = Integer.valueOf(paramString1).intValue();
      service.updateDeletedThread(i3);
      return;
    case 17: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Update_Chat_ThreadId threadId=" + paramString1);
      int n = Integer.valueOf(paramString1).intValue();
      // Replaces the whole blocked set with this one thread id.
      service.blockedThreadIds.clear();
      service.blockedThreadIds.add(Integer.valueOf(n));
      return;
    case 29: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Spam_Ui_Resume ");
      service.notificationManager.cancel(R.layout.item_promte_error_text_left);
      service.spamCount = 0;
      return;
    case 25: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Setting_Change ");
      int k = Integer.valueOf(paramString1).intValue();
      // Both strings must be decimal integers.
      int m = Integer.valueOf(paramString2).intValue();
      service.settingChanged(k, m);
      return;
    case 24: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Dirty_Thread threadId=" + paramString1);
      int j = Integer.valueOf(paramString1).intValue();
      service.resetThreadStatus(j);
      return;
    case 18: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_Dirty_Thread threadId=" + paramString1);
      int i2 = Integer.valueOf(paramString1).intValue();
      service.syncThreadNode(i2);
      return;
    case 16: 
      FileLogger.warn("MsgService", "handleSrvMsg SRV_ForeMsg_SmsMms_Dirty");
      service.markDbDirty();
      return;
    }
  }
  
  @Override
  public void prepareDbPage()
  {
    FileLogger.warn("MsgService", "prepareDbPage size=" + service.threadNodesSnapshot.size());
  }
  
  @Override
  public void prepareSmsMmsDb()
  {
    // Copies the current thread list so getSmsMmsDbPage pages through a list that later changes to
    // threadNodes do not affect.
    service.threadNodesSnapshot2 = new CopyOnWriteArrayList(service.threadNodes);
    FileLogger.warn("MsgService", "prepareSmsMmsDb size=" + service.threadNodes.size());
  }
  
  @Override
  public void sendMsgList(List paramList)
  {
    FileLogger.warn("IMsgService", "sendMsgList");
    service.sendMsgList(paramList);
  }
  
  @Override
  public void sendMsgNode(MsgNode paramMsgNode)
  {
    FileLogger.warn("IMsgService", "sendMsgNode");
    service.sendMsgNode(paramMsgNode);
  }
  
  @Override
  public void setChatLists(List paramList1, List paramList2)
  {
    // Every entry of paramList1 must parse as an int, else NumberFormatException; the blocked ids
    // are already cleared by then.
    service.blockedThreadIds.clear();
    Iterator localIterator1 = paramList1.iterator();
    while (localIterator1.hasNext())
    {
      String str1 = (String)localIterator1.next();
      service.blockedThreadIds.add(Integer.valueOf(Integer.parseInt(str1)));
    }
    service.blockKeywords.clear();
    service.blockKeywords.addAll(paramList2);
  }
  
  @Override
  public void setChatPerson(int paramInt, String paramString)
  {
    FileLogger.error("IMsgService", "setChatPerson thread=" + paramInt);
    // With -1, new messages of every non-negative previously blocked thread are dropped before the
    // set is cleared.
    if ((paramInt == -1) && (service.blockedThreadIds.size() > 0))
    {
      Iterator localIterator = service.blockedThreadIds.iterator();
      while (localIterator.hasNext())
      {
        int k = ((Integer)localIterator.next()).intValue();
        if (k >= 0) {
          service.removeNewMsgsByThread(k);
        }
      }
    }
    service.blockedThreadIds.clear();
    // Zero or a negative id leaves the blocked set empty.
    if (paramInt > 0) {
      service.blockedThreadIds.add(Integer.valueOf(paramInt));
    }
    service.blockKeywords.clear();
    // A comma-separated value becomes several keywords with empty pieces skipped: "a,,b" gives "a"
    // and "b". A value without a comma becomes one keyword; null or empty gives none.
    if ((!TextUtils.isEmpty(paramString)) && (paramString.contains(",")))
    {
      String[] arrayOfString = paramString.split(",");
      int i = arrayOfString.length;
      for (int j = 0; j < i; j++)
      {
        String str = arrayOfString[j];
        if (!TextUtils.isEmpty(str)) {
          service.blockKeywords.add(str);
        }
      }
    }
    else if (!TextUtils.isEmpty(paramString))
    {
      service.blockKeywords.add(paramString);
    }
  }
  
  @Override
  public List getErrorSmsList()
  {
    FileLogger.warn("IMsgService", "getErrorSmsList");
    // Hands out the service's own list, so callers see later changes and their edits reach the
    // service.
    return service.errorMsgNodes;
  }
  
  @Override
  public List getMsgsByThreadId(int paramInt)
  {
    FileLogger.warn("IMsgService", "getMsgsByThreadId id=" + paramInt);
    // Marks the thread open and seen, then returns the service's groupMsgs list.
    service.updateOpenThread(paramInt);
    service.fetchThreadMessages(paramInt);
    return service.groupMsgs;
  }
  
  @Override
  public List getNewSmsList()
  {
    FileLogger.warn("IMsgService", "getNewSmsList");
    return service.newMsgNodes;
  }
  
  @Override
  public int getPromptStatus(int paramInt)
  {
    return 0;
  }
  
  @Override
  public synchronized List getSmsMmsDbPage(int paramInt)
  {
    FileLogger.warn("IMsgService", "getSmsMmsDb");
    int i = 500 * paramInt;
    int j = i + 500;
    int k = service.threadNodesSnapshot2.size();
    Object localObject;
    if (i > k)
    {
      FileLogger.warn("IMsgService", "getDbPage LAST!!!!!!!!!");
      localObject = null;
    }
    else
    {
      if (j <= k) {
        k = j;
      }
      FileLogger.warn("IMsgService", "getDbPage from=" + i + " to=" + k);
      localObject = service.threadNodesSnapshot2.subList(i, k);
    }
    return (List)localObject;
  }
  
  @Override
  public TelNode getContactById(int paramInt)
  {
    return service.getThreadNode(paramInt);
  }
}
