/*
 * Serves the MsgServiceStub methods by reading and changing the fields of one MsgService, and
 * holds no state of its own besides that reference. The list getters return the service's shared
 * lists. Two synchronized page methods cut 500-item slices from dbPageList and from the
 * smsMmsPageList snapshot that refresh builds. updateField and mergeNumbers rewrite the
 * chatThreadIds and chatPersons collections. updateMessage takes a numeric code plus up to two
 * string arguments. For each code it clears or filters the new and error message lists, marks
 * threads read in memory and through MsgDbHelper, changes the prompt fields, cancels
 * notifications, or replies through sendBackMsg.
 */
package com.dramelix.os;

import android.text.TextUtils;

import com.dramelix.R;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.util.LogUtil;
import com.dramelix.util.MsgDbHelper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class MsgServiceImpl extends MsgServiceStub
{
	MsgServiceImpl(MsgService service)
	{
		this.service = service;
	}
	@Override
	public List getAllNodes()
	{
		LogUtil.d("IMsgService", "getNewSmsList");
		// Returns the newSmsList field itself, so updateMessage codes 7, 10, 11, 20, 21, 26 and 28
		// act on this same list.
		return service.newSmsList;
	}
	@Override
	public List getInboxNodes()
	{
		LogUtil.d("IMsgService", "getErrorSmsList");
		// Returns errorSmsList, the list that updateMessage codes 7 and 22 clear and code 23
		// filters by thread.
		return service.errorSmsList;
	}
	@Override
	public int getCount(int i)
	{
		int result = 0;
		return result;
	}
	
	@Override
	public List getNodesSince(int id){
		LogUtil.d("IMsgService", "getMsgsByThreadId id="+id);
       // Marks the thread read before loading it, then returns the threadMsgList field as it
       // stands after loadThreadMsgs.
       service.markThreadRead(id);
       service.loadThreadMsgs(id);	
		return service.threadMsgList;
	}


	@Override
	public void deleteNode(MsgNode node){
		LogUtil.d("IMsgService", "sendMsgNode");
		// Only forwards the node to sendMsgNode; this method removes nothing.
		service.sendMsgNode(node);
	}

	@Override
	public TelNode getTelNode(int id){
		return service.findTelNode(id);
		
	}

	@Override
	public void reset(){
		LogUtil.d("MsgService", "prepareDbPage size=" + service.dbPageList.size());		
	}

	@Override
	public synchronized List getMessagesByThread(int page){
		List slice = null;
        LogUtil.d("IMsgService", "getDbPage");
	    // Pages hold 500 items. With 1200 entries, page 0 covers 0 to 500. Page 2 starts at 1000,
	    // and its end is clamped from 1500 to 1200, giving 200 items. Page 3 starts at 1500, past
	    // 1200, so it gets null.
	    int start = page * 500;
		int end = start + 500;
		int count = service.dbPageList.size();
		// The test is strict, so a start equal to the size returns an empty list, not null; page 2
		// of exactly 1000 entries is one such case. Null comes back only when start is past the
		// end.
		if(start>count){
			LogUtil.d("IMsgService", "getDbPage LAST!!!!!!!!!");
			slice = null;
		}else{
			if(end>count)
				end = count;
			LogUtil.d("IMsgService", "getDbPage from=" + start + " to=" + end);
			// subList returns a view backed by dbPageList, not a copy.
			slice = (List)service.dbPageList.subList(start, end);
		}
		return slice;
	}

	@Override
	public void updateField(int i,String s){
		LogUtil.info("IMsgService", "setChatPerson thread=" + i);
		// The value -1 makes the service leave every tracked thread whose id is not negative,
		// before the collection is reset.
		if(i==-1&&service.chatThreadIds.size()>0){
			Iterator iterator = service.chatThreadIds.iterator();
			while(iterator.hasNext()){
				int tmp = ((Integer)iterator.next()).intValue();
				if(tmp>=0)
					service.leaveChatThread(tmp);
			}
		}
		service.chatThreadIds.clear();
		// Only positive ids are kept, so 0 or -1 leaves chatThreadIds empty.
		if(i>0){
			service.chatThreadIds.add(Integer.valueOf(i));
		}
		service.chatPersons.clear();
		// A comma-separated string is split and its empty parts dropped, so "a,,b" gives [a, b]. A
		// single name without commas is added whole. A null or empty s leaves chatPersons empty.
		if(!TextUtils.isEmpty(s)&&s.contains(",")){
			String array[] = s.split(",");
			for(String person:array){
				if(!TextUtils.isEmpty(person))
					service.chatPersons.add(person);
			}
		}else if(!TextUtils.isEmpty(s))
			service.chatPersons.add(s);
	}

	@Override
	public void insertNodes(List l)
	{
		LogUtil.d("IMsgService", "sendMsgList");
		service.sendMsgList(l);
	}

	@Override
	public TelNode saveNode(MsgNode node)
	{
		LogUtil.d("IMsgService", "getContactByMsgNode");
		return service.getContactByMsgNode(node);
	}

	@Override
	public void mergeNumbers(List numbers,List persons){

		// Both collections are replaced, not merged. Integer.parseInt throws NumberFormatException
		// on a non-numeric entry; chatThreadIds then keeps only the ids before it, and chatPersons
		// stays unchanged.
		service.chatThreadIds.clear();
		Iterator iter = numbers.iterator();
		while (iter.hasNext()) {
			String number = (String) iter.next();
			service.chatThreadIds.add(Integer.valueOf(Integer.parseInt(number)));
		}
		service.chatPersons.clear();
		service.chatPersons.addAll(persons);	
	}
	
	@Override
	public synchronized List getThreadNodes(int page){
		LogUtil.d("IMsgService", "getSmsMmsDb");
		List slice = null;
	    int start = page * 500;
		int end = start + 500;
		int count = service.smsMmsPageList.size();
		if(start>count){
			LogUtil.d("IMsgService", "getDbPage LAST!!!!!!!!!");
			slice = null;
		}else{
			if(end>count)
				end = count;
			LogUtil.d("IMsgService", "getDbPage from=" + start + " to=" + end);
			slice = (List)service.smsMmsPageList.subList(start, end);
		}	
		return  slice;
	}
	
	@Override
	public void refresh(){
		// Copies smsMmsList into a new CopyOnWriteArrayList, so later changes to smsMmsList do not
		// reach the pages until the next refresh.
		service.smsMmsPageList = new CopyOnWriteArrayList(service.smsMmsList);	
		LogUtil.d("MsgService", "prepareSmsMmsDb size=" + service.smsMmsList.size());	
	}
	
	
	@Override
	public void updateMessage(int msgId,String data,String data1)
	{
	    // Codes that read data parse it with Integer.valueOf, which throws NumberFormatException
	    // for null or non-numeric text. Only code 25 reads data1.
	    switch(msgId) 
	    {
	      case 19:{			
			LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Prompt_Error_Isee ");
	    	  service.onPromptErrorSeen();
	    	  break;
	      }
		
	      
	      case 4:{			
				LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Fetch_Contacts");
		    	break;
	      }
	
	      
	      case 13:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Update_Del_Thread");
	    	  int mm = Integer.valueOf(data).intValue();
	    	  service.updateDeletedThread(mm);
	      }
	      break;
	      
	      
	      case 5:{			
				LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Prompt_Show");
				service.promptShow = true;
		    	break;
	      }
	      
	      case 27:{	
		    	  int mm = Integer.valueOf(data).intValue();			
				LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Prompt_Page_Show threadId="+mm);
				service.promptThreadId = mm;
		    	break;
	      }
	      
	      case 25:{			
				LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Setting_Change ");
				int mm = Integer.valueOf(data).intValue();
				int nn = Integer.valueOf(data1).intValue();
				service.onSettingChanged(mm,nn);
		    	break;
	      }
	      
	      case 16:{			
				LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_SmsMms_Dirty");
		    	service.onSmsMmsDirty();
		    	break;
	      }
	      
	      case 7:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Prompt_Close");
	    	  // Code 7 clears both lists and cancels the new-message notification, then falls into
	    	  // code 6, so promptShow ends false even though it is set true here.
	    	  service.errorSmsList.clear();
	    	  service.newSmsList.clear();
	    	  service.promptShow = true;
	    	  service.promptThreadId = 0;
	    	  service.notificationManager.cancel(R.layout.notification_new_message);
	    	  // falls through to hide the prompt
	      }
	      case 6:{ 
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Prompt_Hide");    	 	
	    	  service.promptShow = false;  
	    	  service.promptThreadId = 0;
	    	  break;
	      }
	      
	      
	      case 10:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Clear_new");
	    	  service.newSmsList.clear();
	    	  break;
	      }
	      case 8:{			
				LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Prompt_Reply");
				service.notificationManager.cancel(R.layout.notification_new_message);
				break;
	      }
	      case 12:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Open_Thread"+data);
	    	  int mm = Integer.valueOf(data).intValue();
	    	  service.markThreadRead(mm);
	    	  // Records the thread as read both in the service's memory and in the database
	    	  // through MsgDbHelper.
	    	  MsgDbHelper.updateThreadRead(mm);
	    	  break;
	      }
	      
	      case 28:
            {
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Prompt_Del_Page"+data);
	    	  int mm = Integer.valueOf(data).intValue();
	    	  MsgDbHelper.updateThreadRead(mm);
	    	  // Stepping i back after remove(i) rechecks the element that slid into slot i. For
	    	  // thread ids [5, 5, 7] and mm 5, both 5s are removed and 7 stays.
	    	  for(int i=0; ((service.newSmsList != null) && (i < service.newSmsList.size())); i++)
	    	  {
	    		  MsgNode node = (MsgNode)service.newSmsList.get(i);
	    		  if(node.threadId == mm){
	    			  service.newSmsList.remove(i);   			
	    			  i--;
	    		  }
	    	  }
	    	  service.markThreadRead(mm);
	    	  // Codes 28, 11 and 20 run the same steps and differ only in the reply code: 111
	    	  // here, 104 for 11 and 20.
	    	  service.sendBackMsg(111, "ThreadId", data);
	    	  break;	      
            }
	      case 11:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Clear_Thread_New"+data);
	    	  int mm = Integer.valueOf(data).intValue();
	    	  MsgDbHelper.updateThreadRead(mm);
	    	  for(int i=0; ((service.newSmsList != null) && (i < service.newSmsList.size())); i++)
	    	  {
	    		  MsgNode node = (MsgNode)service.newSmsList.get(i);
	    		  if(node.threadId == mm){
	    			  service.newSmsList.remove(i);   			
	    			  i--;
	    		  }
	    	  }
	    	  service.markThreadRead(mm);
	    	  service.sendBackMsg(104, "ThreadId", data);
	    	  break;
	      }
	      case 20:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Clear_Thread_New"+data);
	    	  int mm = Integer.valueOf(data).intValue();
	    	  MsgDbHelper.updateThreadRead(mm);
	    	  for(int i=0; ((service.newSmsList != null) && (i < service.newSmsList.size())); i++)
	    	  {
	    		  MsgNode node = (MsgNode)service.newSmsList.get(i);
	    		  if(node.threadId == mm){
	    			  service.newSmsList.remove(i);   			
	    			  i--;
	    		  }
	    	  }
	    	  service.markThreadRead(mm);
	    	  service.sendBackMsg(104, "ThreadId", data);
	    	  break;
	      }
	      case 21:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Clear_Thread_New"+data);
	    	  int mm = Integer.valueOf(data).intValue();
	    	  // Code 21 only drops the thread from newSmsList, with no database update, read mark
	    	  // or reply.
	    	  for(int i=0; ((service.newSmsList != null) && (i < service.newSmsList.size())); i++)
	    	  {
	    		  MsgNode node = (MsgNode)service.newSmsList.get(i);
	    		  if(node.threadId == mm){
	    			  service.newSmsList.remove(i);   			
	    			  i--;
	    		  }
	    	  }
	    	  break;
	      }
	      
	      case 22:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Clear_Thread_New"+data);
	    	  // Clears every error message; data is not parsed in this case.
	    	  service.errorSmsList.clear();
	    	  break;
	      }
	      
	      case 23:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Clear_Thread_New"+data);
	    	  int mm = Integer.valueOf(data).intValue();
	    	  Iterator iterator = service.errorSmsList.iterator();
	    	  while(iterator.hasNext()){
	    		  MsgNode tmp = (MsgNode)iterator.next();
	    		  if(tmp.threadId==mm){
	    			  iterator.remove();
	    		  }
	    	  }
	    	  break;
	      }
	      

	      case 17:
	      {
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Update_Chat_ThreadId threadId="+data);
	    	  int mm = Integer.valueOf(data).intValue();
	    	  // Replaces the chat thread collection with just this id; unlike updateField, it does
	    	  // not skip ids that are zero or negative.
	    	  service.chatThreadIds.clear();	    	 
	    	  service.chatThreadIds.add(Integer.valueOf(mm));
	    	  break;
	      }
	     	     	      
	      
	      case 14:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Dirty_Thread threadId="+data);
	    	  int mm = Integer.valueOf(data).intValue();
	    	  service.refreshDirtyThread(mm);
	    	  break;
	      }
	      
	      case 18:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Dirty_Thread threadId="+data);
	    	  int mm = Integer.valueOf(data).intValue();
	    	  service.reloadDirtyThread(mm);
	    	  break;
	      }
	      
	      case 24:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Dirty_Thread threadId="+data);
	    	  int mm = Integer.valueOf(data).intValue();
	    	  service.updateDirtyThread(mm);
	    	  break;
	      }
	      
	      case 29:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Spam_Ui_Resume ");
	    	  // Cancels only the error notification and resets errorNotifyCount. Code 26 does the
	    	  // same, and also cancels the new-message notification and clears newSmsList.
	    	  service.notificationManager.cancel(R.layout.item_promte_error_text_left);
	    	  service.errorNotifyCount = 0;	    	 
	    	  break;
	      }
	      
	      case 26:{
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Client_Resume ");
	    	  service.notificationManager.cancel(R.layout.notification_new_message);
	    	  service.notificationManager.cancel(R.layout.item_promte_error_text_left);
	    	  service.newSmsList.clear();
	    	  service.errorNotifyCount = 0;
	    	  break;
	      }
	   	      
	      case 0:
	      {
	    	  LogUtil.d("MsgService","handleSrvMsg SRV_ForeMsg_Fetch_SmsMmsDb");
	    	  // Posts message 318 to srvHandler and returns at once; the fetch itself runs later
	    	  // on the handler's thread.
	    	  service.srvHandler.sendEmptyMessage(318);
	    	  break;
	      }
	      // Unknown codes change no state, and neither does code 4, which only logs.
	      default:
	    	  break;
	    }
	}

	final MsgService service;
}
