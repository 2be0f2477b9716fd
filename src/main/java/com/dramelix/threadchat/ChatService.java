/*
 * Runs background work for the chat screens on the IntentService worker thread, chosen by the
 * intent action in onHandleIntent. Most actions read extras and then either update the message
 * store or send analytics events to both MobclickAgent and KpiMgr. The two batch actions take no
 * data from the intent. Callers first call setPendingNodes and setContactResolver, then send
 * BatchOps_StoreMsg or BatchOps_SetTodo, and the handler takes and clears both static fields under
 * the class lock. Actions that match none of the names are ignored.
 */
package com.dramelix.threadchat;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.todo.TodoItem;
import com.dramelix.util.SmsMessageStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ChatService extends IntentService {
    private SmsDatabaseHelper messageStore;
    /**
     * These are shared between callers and the worker thread. Each read and write happens while
     * holding the ChatService class lock.
     */
    private static ArrayList pendingNodes;
    private static ChatThread contactResolver;

    public ChatService() {
        super("DeletionIntentService");
        messageStore = SmsDatabaseHelper.getInstance(this);
    }

    private void commitMergedMsgs() {
        ArrayList nodes;
        ChatThread resolver;
        synchronized (ChatService.class) {
            if ((pendingNodes == null) || (contactResolver == null)) {
                return;
            }
            nodes = pendingNodes;
            // The local copies let the sending below run outside the lock.
            resolver = contactResolver;
            // Cleared once taken, so a repeated BatchOps intent without new setter calls does
            // nothing.
            pendingNodes = null;
            contactResolver = null;
        }
        DrameLixApp app = DrameLixApp.getInstance();
        MergedMsgNode node;
        TelNode tn = null;
        // Only items whose isRead is true are sent. Each one must be a MergedMsgNode, and the
        // TelNode for its thread supplies the type, group id and addresses given to sendAll.
        for (ChatItem chatItem : (ArrayList<ChatItem>) nodes) {
            if (!chatItem.isRead())
                continue;
            node = (MergedMsgNode)chatItem;
            tn = resolver.findNodeById(node.threadId);
            node.sendAll(app, tn.type,tn.groupId, tn.getAddresses(), tn.getDisplayAddresses(), node.type);
        }
    }

    private void handlePostBatchDeletion(Intent intent) {
        Bundle bundle = intent.getExtras();
        // A missing ThreadId defaults to 0. Both lists must be present, because the loops iterate
        // over them directly.
        int threadId = bundle.getInt("ThreadId", 0);
        ArrayList<Integer> todoIds = bundle.getIntegerArrayList("TodoIds");
        for (int todoId : todoIds) {
            messageStore.cancelTodo(threadId, todoId);
        }
        // Each entry holds one group of merge ids, which is passed as a string to delete that
        // group in the thread.
        ArrayList<CharSequence> mergeIdArrays = bundle.getCharSequenceArrayList("MergeIdArrays");
        for (CharSequence mergeIds : mergeIdArrays)
            messageStore.deleteMergeSplitByGroup(threadId, mergeIds.toString());
    }

    public static void setContactResolver(ChatThread resolver) {
        synchronized (ChatService.class) {
            contactResolver = resolver;
        }
    }

    public static void setPendingNodes(ArrayList nodes) {
        synchronized (ChatService.class) {
            pendingNodes = nodes;
        }
    }

    private void setTodoMergedMsgs() {
        ArrayList nodes;
        synchronized (ChatService.class) {
            if ((pendingNodes == null) || (contactResolver == null)) {
                return;
            }
            nodes = pendingNodes;
            pendingNodes = null;
            contactResolver = null;
        }
        SmsDatabaseHelper msgStore = SmsDatabaseHelper.getInstance(this);
        MergedMsgNode node = null;
        MsgNode mn = null;
        // The set removes duplicate thread ids, so a thread with several nodes gets only one time
        // update.
        HashSet threadIds = new HashSet();
        for (ChatItem chatItem : (ArrayList<ChatItem>) nodes) {
            if (!chatItem.isRead())
                continue;
            node = (MergedMsgNode)chatItem;
            mn = node.getFirstNode();
            msgStore.insertTodoAndRemoveMsg(TodoItem.getTodoType(mn.type),
                                                mn.threadId, mn.msgId,
                                                mn.body, mn.address,
                                                mn.date, 0L);
            node.hasUnread = true;
            threadIds.add(Integer.valueOf(node.threadId));
        }

        SmsDatabaseHelper opsStore = SmsDatabaseHelper.getInstance();
        long commitTime = System.currentTimeMillis();
        // Every thread in this batch gets the same commitTime.
        for (Iterator threadId = threadIds.iterator(); threadId.hasNext();) {
            int id = ((Integer) threadId.next()).intValue();
            opsStore.setThreadOperationTime(id, commitTime, ThreadAction.SetTodo);
        }
    }

    private void trackOpenChat(Intent intent) {
        Bundle bundle = intent.getExtras();
        int threadId = bundle.getInt("ThreadId", 0);
        int contactId = bundle.getInt("ContactId", 0);
        int msgCount = 0;
        // The count adds the thread's SMS and MMS messages together.
        msgCount += SmsMessageStore.countThreadMessages(this, threadId);
        msgCount += SmsMessageStore.countMmsInThread(this, threadId);
        // c3-2 is sent only for single-contact ids, while c3-1 and c3-4 are sent for every opened
        // chat.
        if (TelNode.isSingleId(contactId)) {
            HashMap singleCountParams = new HashMap();
            singleCountParams.put("__ct__", String.valueOf(msgCount));
            MobclickAgent.onEvent(this, "c3-2", singleCountParams);
            KpiMgr.submitDelayed("c3-2", msgCount);
        }
        HashMap countParams = new HashMap();
        countParams.put("__ct__", String.valueOf(msgCount));
        MobclickAgent.onEvent(this, "c3-1", countParams);
        KpiMgr.submitDelayed("c3-1", msgCount);
        int[] todoMsgIds = messageStore.getTodoMsgIdsByThread(threadId);
        HashMap todoCountParams = new HashMap();
        todoCountParams.put("__ct__", String.valueOf((todoMsgIds).length));
        MobclickAgent.onEvent(this,"c3-4",todoCountParams);
        KpiMgr.submitDelayed("c3-4", (todoMsgIds).length);
    }

    private void updateOpsTime(Intent intent) {
        Bundle bundle = intent.getExtras();
        int threadId = bundle.getInt("ThreadId", 0);
        // OpsType must be stored as a ThreadAction or this cast fails. SerialMergeTime defaults to
        // 0 when absent.
        ThreadAction opsType = (ThreadAction)bundle.getSerializable("OpsType");
        long opsTime = bundle.getLong("SerialMergeTime");
        messageStore.setThreadOperationTime(threadId, opsTime, opsType);
    }

    private void trackChatListResume(Intent intent) {
        KpiMgr.submitUrl("b138");//return to the msg list
        MobclickAgent.onEvent(this, "b138");
    }


    private void trackSendSms(Intent intent) {
        int simId = intent.getIntExtra("SimId", 0);
        KpiMgr.submitUrl("b41");
        MobclickAgent.onEvent(this, "b41");

        if(intent.getBooleanExtra("IsMergedChat", false)) {
        	KpiMgr.submitAsync(this, "AEK");
        }
        // Any other SimId, including the default 0, sends no card event.
        if(simId==1){
        	KpiMgr.submitUrl("ACA");//send with the first card
        	MobclickAgent.onEvent(this, "ACA");
        }else if(simId == 2){
        	KpiMgr.submitUrl("ACB");//send with the second card
        	MobclickAgent.onEvent(this, "ACB");        	
        }
        String smsContent = intent.getStringExtra("SmsContent");
        // No length event is sent for null or empty content. The same length goes out as c1-2 to
        // MobclickAgent and as c1-1 to KpiMgr.
        if(!TextUtils.isEmpty(smsContent)){
        	HashMap lengthParams = new HashMap();
        	lengthParams.put("__ct__", String.valueOf(smsContent.length()));
        	MobclickAgent.onEvent(this, "c1-2",lengthParams);//user send the sms len
        	KpiMgr.submitDelayed("c1-1",smsContent.length());
        	
        	long now = System.currentTimeMillis();
        	// The holiday lookup gets the content, the current time and 0. Only one returned id
        	// leads to an event.
        	int festivalId = PeopleRecognizer.getInstance().getHolidayInfo(smsContent, now, 0);
        	if(festivalId==600320){
        		KpiMgr.submitUrl("ACL");
        	}
        }
    }

    private void updateErrorStatus(Intent intent) {
        ArrayList<TelNode> telNodes = intent.getParcelableArrayListExtra("TelNodeList");
        // If the TelNodeList extra is missing, nothing is refreshed.
        if (telNodes != null ) {
            DrameLixApp app = DrameLixApp.getInstance();
            int readFlag;
            for (TelNode tn : telNodes) {
                readFlag = tn.readFlag;
                app.refreshTelState(tn);
                // keep the flag as it was before refreshTelState
                tn.readFlag = readFlag;
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (action.equals("PostBatchDeletion")) {
            handlePostBatchDeletion(intent);
        } else if (action.equals("Kpi_OpenChat")) {
            trackOpenChat(intent);
        } else if (action.equals("Update_Ops_Time")) {
            updateOpsTime(intent);
        } else if (action.equals("ChatListActivity_OnResume")) {
            trackChatListResume(intent);
        } else if (action.equals("Kpi_SendSms")) {
            trackSendSms(intent);
        } else if (action.equals("UpdateErrorStatus_OnExit")) {
            updateErrorStatus(intent);
        } else if (action.equals("BatchOps_StoreMsg")) {
            commitMergedMsgs();
        } else if (action.equals("BatchOps_SetTodo")) {
            setTodoMergedMsgs();
        }
    }

}
