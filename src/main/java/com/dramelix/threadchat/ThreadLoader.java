package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Pair;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.MergeGroup;
import com.dramelix.bean.MergeMode;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.RecipNode;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.os.CacheStore;
import com.dramelix.os.MsgService;
import com.dramelix.util.BooleanHolder;
import com.dramelix.util.LongHolder;
import com.dramelix.util.MergeRules;
import com.dramelix.util.MergeUpdater;
import com.dramelix.util.MsgDbHelper;
import com.dramelix.vr.RecognitionStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ThreadLoader implements Runnable {
	private static long previousStart = 0;
    private static long firstTime = 0;
    private static long lastTime = Long.MAX_VALUE;

	private final Context context;
	private final Handler handler;
	private final ThreadDataSource dataSource;

	private final int threadId;
	private final int contactId;
	private final String phoneNumber;
	private final String pubNumber;
	private final boolean detailMode;
	private final long startTime;
	private final ArrayList extraNodes;

	private final int targetPosition;
	private final ChatSearchMode mode;
	private final int maxRows;
	private final boolean limitEnabled;
	private final boolean includeCallLogs;
	private final boolean notifyEnd;

	private BooleanHolder loadAll = new BooleanHolder(false);
	private MsgNode headerNode = null;
	private int totalCount = 0;
	private int unreadCount = 0;
	private int headerCount = 0;

    private final CacheStore cache;

	ThreadLoader(ThreadLoaderBuilder builder) {
		context = builder.context;
		handler = builder.handler;

		detailMode = builder.detailMode;
		dataSource = builder.dataSource;
		threadId = builder.threadId;
		contactId = builder.contactId;
		pubNumber = builder.pubNumber;
		phoneNumber = builder.phoneNumber;
		targetPosition = builder.targetPosition;
		notifyEnd = builder.notifyEnd;

		if (detailMode && targetPosition > 0) {
			mode = ChatSearchMode.SearchMode;
		} else {
			mode = builder.mode;
		}

		limitEnabled = builder.limitEnabled;
		if (mode == ChatSearchMode.SearchMode) {
			maxRows = Integer.MAX_VALUE;
		} else if (limitEnabled) {
			maxRows = 15;
		} else {
			maxRows = Integer.MAX_VALUE;
		}

		includeCallLogs = builder.includeCallLogs;
		startTime = builder.startTime;
		extraNodes = builder.extraNodes;

		cache = CacheStore.getInstance(context);
	}

	private static int findPositionOf(ArrayList nodes, int targetId) {
		int index = -1;
		Iterator it = nodes.iterator();
		while (it.hasNext()) {
			ChatListItem item3 = (ChatListItem) it.next();
			index++;
			if (item3.isSendable() && item3.isVisibleAt(targetId)) {
				return index;
			}
		}
		return -1;
	}

	@SuppressLint("UseSparseArrays")
	private ArrayList loadMergedNodes(LongHolder firstTime, ArrayList remained)
	{
    	ArrayList queuedNodes = MsgDbHelper.queryMsgs(
    			context, dataSource.getThreadIds(),
    			startTime,  maxRows, 1000, loadAll, firstTime, false);
    	if (queuedNodes.size() == 0) {
    		ArrayList nodes2 = new ArrayList();
    		return nodes2;
    	}

    	ArrayList nodes2 = new ArrayList(queuedNodes.size());
    	HashMap nodeMap = new HashMap();
    	Iterator it;
    	it = queuedNodes.iterator();
    	while (it.hasNext()) {
    		MsgNode node3 = (MsgNode) it.next();
    		if (node3.msgType == 3) {
    			if (detailMode) {
        			headerNode = node3;
    			}
    		} else {
    			nodeMap.put(node3.msgId, node3);
    		}
    		if (node3.readStatus == 1) {
    			unreadCount++;
    		}
    	}
    	queuedNodes.clear();
    	if (extraNodes != null) {
    		it = extraNodes.iterator();
    		while (it.hasNext()) {
    			MsgNode node3 = (MsgNode) it.next();
    			nodeMap.put(node3.msgId, node3);
        		if (node3.readStatus == 1) {
        			unreadCount++;
        		}
    		}
    	}

    	int[] thrIdArr = dataSource.getThreadIds();
    	int[] serialIds = cache.filterSerial(thrIdArr);
    	Arrays.sort(serialIds);

    	List groups = cache.getMergeGroups(threadId);
    	Iterator it2 = groups.iterator();
    	while (it2.hasNext()) {
    		MergeGroup next = (MergeGroup) it2.next();
    		MergedMsgNode node2 = new MergedMsgNode();
    		node2.setGroupKey(next.getKey());

    		boolean formed = true;
    		int[] msgIds = next.getIds();
    		int len = msgIds.length;
    		int i3 = 0;
        	while (i3 < len) {
        		int msgId = msgIds[i3];
        		MsgNode node3 = (MsgNode) nodeMap.get(msgId);
        		if (node3 == null || node3 instanceof MergedMsgNode) {
        			formed = false;
        			break;
        		}
        		boolean serial = Arrays.binarySearch(serialIds, msgId) >=0 ;
        		node2.addMsg(node3, serial);
        		nodeMap.remove(msgId);
        		i3++;
        	}
        	if (formed) {
        		nodes2.add(node2);
        	}
    	}

    	Iterator it6 = nodeMap.values().iterator();
    	while (it6.hasNext()) {
    		MsgNode node3 = (MsgNode) it6.next();
    		MergedMsgNode mergedMsgNode2;
    		if (node3 instanceof MergedMsgNode) {
    			mergedMsgNode2 = (MergedMsgNode) node3;
    		} else {
    			boolean bySendAction = Arrays.binarySearch(serialIds, node3.msgId) >=0 ;
    			mergedMsgNode2 = new MergedMsgNode(node3, bySendAction);
    		}
    		nodes2.add(mergedMsgNode2);
    	}
    	Collections.sort(nodes2);
    	applyMergeRules(nodes2);

    	int size = nodes2.size();
    	if (!loadAll.value && size > 5) {
            switch(mode){
            case SearchMode:
            	break;
            case Backwards:
            	for (int i = 0; i < 5; i++) {
        			MergedMsgNode mergedMsgNode2 = (MergedMsgNode) nodes2.get(i);
        			mergedMsgNode2.collectInto(remained);
            	}
            	ArrayList nodes3 = new ArrayList(size);
            	for (int i = 5; i < size; i++) {
        			MergedMsgNode mergedMsgNode2 = (MergedMsgNode) nodes2.get(i);
        			nodes3.add(mergedMsgNode2);
            	}
            	nodes2 = nodes3;
            	break;
            default:
            	break;
            }
    	}

    	finishNodes(nodes2);
		return nodes2;
	}

	private void insertHeaders(ArrayList nodes) {
		int size = nodes.size();
		if (!dataSource.showHeaders() || size <= 0) {
    		return;
    	}

    	ArrayList nodes2 = new ArrayList(size * 2 + 1);

		Iterator it4 = nodes.iterator();
    	while (it4.hasNext()) {
    		ChatListItem item = (ChatListItem) it4.next();
    		if (item.isSelectable()) {
    			TextHeaderItem headerItem = new TextHeaderItem(item.getText());
    			nodes2.add(headerItem);
    			headerCount++;
    		}
    		nodes2.add(item);
    	}

    	nodes.clear();
    	nodes.ensureCapacity(nodes2.size() + 1);
    	nodes.addAll(nodes2);
    	return;
    }

    private void updateTimeRange(List nodes) {
    	int size = nodes.size();
    	if (size == 0) {
        	firstTime = 0;
			lastTime = Long.MAX_VALUE;
			return;
    	}

    	MergedMsgNode node = (MergedMsgNode) nodes.get(0);
    	firstTime = node.time;
    	node = (MergedMsgNode) nodes.get(size - 1);
    	lastTime = node.time;
    	switch (mode) {
    	case Backwards:
    		if (detailMode) {
    			lastTime = Long.MAX_VALUE;
    		} else {
    			lastTime = previousStart;
    		}
    		break;
    	default:
    		break;
    	}
    	return;
    }

	private ArrayList loadGroupNodes()
	{
    	List queuedNodes = MsgDbHelper.queryGroupMsgs(context, threadId, true);
    	loadAll.value = true;
    	if (queuedNodes == null || queuedNodes.size() == 0) {
    		ArrayList nodes2 = new ArrayList();
    		return nodes2;
    	}

    	ArrayList recips = dataSource.getRecipients();
    	Map nameMap = new HashMap();
    	if (recips != null) {
    		Iterator it6 = recips.iterator();
            while (it6.hasNext()) {
            	RecipNode node = (RecipNode) it6.next();
            	nameMap.put(node.number, node.name);
            }
    	}

    	Iterator its = queuedNodes.iterator();
    	while (its.hasNext()) {
			MsgNode node2 = (MsgNode) its.next();
			if (recips != null) {
				Iterator it8 = recips.iterator();
	            while (it8.hasNext()) {
	            	RecipNode node3 = (RecipNode) it8.next();
	            	if (PhoneNumberUtils.compare(node2.address, node3.number)) {
	            		node2.displayName = node3.name;
	            	}
	            }
			}
			if (node2.displayName == null) {
				node2.displayName = node2.address;
			}
    	}

    	int[] serialIds = cache.getSerialIds(threadId);
    	Arrays.sort(serialIds);

    	ArrayList nodes2 = new ArrayList();
    	Map nodeMap = new HashMap();
    	Iterator it = queuedNodes.iterator();
    	while (it.hasNext()) {
    		MsgNode nodei = (MsgNode) it.next();
    		if (nodei.msgType == 3) {
    			if (detailMode) {
        			headerNode = nodei;
    			}
    			continue;
    		}

    		if (nodei.readStatus == 0) {
    			boolean serial = Arrays.binarySearch(serialIds, nodei.msgId) >=0 ;
    			MergedMsgNode groupNode = (MergedMsgNode) nodeMap.get(nodei.mergeKey);
    			if (groupNode == null) {
    				if (nodei.msgType == 5) {
    					MergedMsgNode node5 = new MergedMsgNode(nodei, serial, false);
    					nodes2.add(node5);
    				} else {
    					groupNode = new MergedMsgNode(nodei, serial, true);
    					nodes2.add(groupNode);
    					nodeMap.put(nodei.mergeKey, groupNode);
    				}
    			} else if (nodei.msgType == 4 || nodei.msgType == 6) {
    				groupNode.addMsg(nodei, serial);
    			} else if (nodei.msgType == 2) {
    				groupNode.addMsg(nodei, serial);
    			} else if (nodei.msgType == 5) {
    				MergedMsgNode node5 = new MergedMsgNode(nodei, serial, false);
    				nodes2.add(node5);
    			}
    		} else {
    			MergedMsgNode nodeU = new MergedMsgNode(nodei, false);
    			nodes2.add(nodeU);
    		}
    	}

    	ArrayList sorted = new ArrayList();
    	sorted.addAll(nodes2);

    	return sorted;

	}

    private void applyMergeRules(ArrayList nodes) {
    	long serialTime = cache.getSerialTime(threadId, MergeType.SerialMerge);
    	long newTime = serialTime;
        for (int i = 0; i < nodes.size(); i++) {
        	MergedMsgNode node = (MergedMsgNode) nodes.get(i);
        	Pair mergePair = MergeRules.getMergePair(node.mergeKey);
        	if (mergePair == null || node.isComplete()) {
        		continue;
        	}
        	TreeMap next = new TreeMap();
        	next.put(mergePair.first, node);
        	ArrayList removes = new ArrayList();
        	int faceIdx = -1;
        	if ((Integer) mergePair.first != 1) {
        		removes.add(i);
        	} else {
        			faceIdx = i;
        	}
        	for (int j = i + 1; j < nodes.size() && j < i + (Integer) mergePair.second; j++) {
        		MergedMsgNode nextNode = (MergedMsgNode) nodes.get(j);
        		if (!MergeRules.canMerge(node, nextNode) || nextNode.isComplete()) {
        			continue;
        		}
        		Pair mergePair2 = MergeRules.getMergePair(nextNode.mergeKey);
        		if (mergePair2 == null || mergePair2.second != mergePair.second) {
        			continue;
        		}
        		if((Integer) mergePair2.first == 1) {
        			next.put(mergePair2.first, nextNode);
        			faceIdx = j;
        		} else if ((Integer) mergePair2.first > 1) {
        			next.put(mergePair2.first, nextNode);
        			removes.add(j);
        		}
        	}
        	if (next.size() != (Integer) mergePair.second) {
        		continue;
        	}
			MergedMsgNode mergedNode2 = new MergedMsgNode();
			Iterator it5 = next.values().iterator();
			while(it5.hasNext()) {
				 MergedMsgNode nextNode = (MergedMsgNode)it5.next();
				 mergedNode2.mergeFrom(context, threadId, nextNode, MergeMode.SmartMerge);
				 if (nextNode.time > newTime) {
					 newTime = nextNode.time;
				 }
			}
			nodes.set(faceIdx, mergedNode2);
			for (int k = removes.size() - 1; k >= 0; k--) {
				int idx = (Integer) removes.get(k);
				nodes.remove(idx);
			}
			node = (MergedMsgNode) nodes.get(i);
			if (!node.isComplete()){
				i--;
			}
        }

    	if (newTime > serialTime) {
    		Intent intent = new Intent("Update_Ops_Time");
			intent.setClass(context, ChatService.class);
			Bundle extras = new Bundle();
			extras.putInt("ThreadId", threadId);
			extras.putSerializable("", MergeType.SerialMerge);
			extras.putLong("SerialMergeTime", newTime);
			intent.putExtras(extras);
			context.startService(intent);
    	}
    }

    private ArrayList loadCallLogs()
    {
    	ArrayList arrayList2 = new ArrayList();

    	String recip = "";
    	int length = 0;
    	if (phoneNumber != null) {
    		recip = phoneNumber.replaceAll(" ", "");
    		length = phoneNumber.length();
    	}
    	if (length == 0) {
    		return arrayList2;
    	}
    	if (length > 7) {
    		recip = phoneNumber.substring(length - 7);
    	}

    	final String[] projection = {CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION};
    	String selection = CallLog.Calls.NUMBER + " LIKE ? and " +
    			CallLog.Calls.DATE + ">" + firstTime + " and " + CallLog.Calls.DATE + "<" + lastTime;
    	String[] selectionArgs = {"%" + recip};

    	Cursor cursor = null;
    	try {
    		cursor = context.getContentResolver().
    				query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, "");
    		if(cursor != null){
    			while(cursor.moveToNext()){
    				String number = cursor.getString(0);
    				if (PhoneNumberUtils.compare(phoneNumber, number)) {
    					long date = cursor.getLong(1);
    					int type = cursor.getInt(2);
    					long duration = cursor.getLong(3);
    					DateHeaderItem cdmsgItem = new DateHeaderItem(date, type, duration);
    					arrayList2.add(cdmsgItem);
    				}
    			}
    		}
    	} finally {
    		if(cursor != null){
    			cursor.close();
    		}
       	}

    	return arrayList2;
    }

    private void finishNodes(ArrayList remained) {
    	Iterator it;

    	it = remained.iterator();
    	while(it.hasNext()) {
    		MergedMsgNode node = (MergedMsgNode) it.next();
    		node.prepare();
    	}

    	int msgId = dataSource.getUpdateKey();
    	if (msgId > 0) {
    		MergeUpdater.updateGroups(context, msgId, remained);
    	}

    	ContentRecognHelper helper = ContentRecognHelper.getInstance(DrameLixApp.getInstance(),
				"/data/data/com.dramelix/cache/analyse.db");

    	RecognitionStats recognStats = RecognitionStats.getInstance();
    	if (detailMode) {
    		recognStats.start();
    	}

    	String keyword = dataSource.getRecognizeText();
    	boolean textMatch = !TextUtils.isEmpty(keyword);
    	boolean codeValid = dataSource.isCodeAllowed();
    	boolean senderVip = dataSource.isSafeSender();
    	boolean multiple = dataSource.isAutoRecognize();

    	StringBuilder types = new StringBuilder();
    	types.append("7");
    	if (codeValid) {
    		types.append(",").append("15");
    	}
    	if (textMatch) {
            types.append(",").append("200");
    	}
    	if (senderVip) {
    		types.append(",").append("11");
    	}
    	if (pubNumber != null && pubNumber.equals("")) {
    		types.append(",").append("19");
    	}

    	it = remained.iterator();
    	while(it.hasNext()) {
    		MergedMsgNode node = (MergedMsgNode) it.next();
    		if (!node.isRecognizable()) {
    			continue;
    		}
    		String ressType = helper.GetPreRecognType(pubNumber, node.address);
    		if (node.msgType == 1) {
				MessageUtils.recognizeNode(helper, node, types.toString(), ressType, multiple);
				if (node.recognizeInfo != null) {
					recognStats.recordRecognition(node.recognizeInfo,
							keyword, node.mergeKey, node.time);
				}
    		} else {
				MessageUtils.recognizeNode(helper, node, "7", String.valueOf(0), multiple);
    		}
    	}

    	if (loadAll.value) {
    		recognStats.stop();
    	}
    	return;
    }

    // Drops repeated call-log items that follow each other without a message in between.
    private void removeDuplicateCalls(ArrayList nodes) {
    	int initCount = nodes.size();
    	int activeCount = 0;
    	int inactiveCount = 0;
    	for (int i = nodes.size() - 1; i >= 0; i--) {
    		ChatListItem lastItem = (ChatListItem) nodes.get(i);
    		if (lastItem.isCallLog()) {
    			DateHeaderItem lastHeader = (DateHeaderItem) lastItem;
    			if (activeCount > 0 ) {
    				nodes.remove(i);
    			} else if (inactiveCount > 0 && !lastHeader.isActive()) {
    				nodes.remove(i);
    			}
    			if (lastHeader.isActive()) {
    				activeCount++;
    			} else {
    				inactiveCount++;
    			}
    		} else {
    			activeCount = 0;
    			inactiveCount = 0;
    		}
    	}

    	int finalCount = nodes.size();
    	totalCount -= (initCount - finalCount);

    	if (!loadAll.value) {
        	switch (mode) {
        	case Backwards:
        		while (nodes.size() > 0 && ((ChatListItem) nodes.get(0)).isCallLog()) {
        			nodes.remove(0);
        		}
        		break;
        	default:
        		break;
        	}
        }
    }

    @Override
    public void run() {
        LongHolder firstTime = new LongHolder(Long.MAX_VALUE);
        ArrayList remained = new ArrayList(5);
        ArrayList nodes;
        if (dataSource.isGroupMode()) {
        	nodes = loadGroupNodes();
        } else {
        	ArrayList mergedNodes;
            if (includeCallLogs) {
            	mergedNodes = loadMergedNodes(firstTime, remained);
            	updateTimeRange(mergedNodes);

            	ArrayList rawNodes = loadCallLogs();
            	previousStart = ThreadLoader.firstTime;
            	totalCount = rawNodes.size();

            	nodes = new ArrayList();
            	nodes.addAll(mergedNodes);
            	nodes.addAll(rawNodes);
            	Collections.sort(nodes);

            	removeDuplicateCalls(nodes);
            	insertHeaders(nodes);
            } else {
            	mergedNodes = loadMergedNodes(firstTime, remained);
	            nodes = new ArrayList();
	            nodes.addAll(mergedNodes);
	            Collections.sort(nodes);
	            insertHeaders(nodes);
				totalCount = 0;
            }
        }

        Message message = handler.obtainMessage(100);
        ThreadLoadResult result = new ThreadLoadResult(detailMode, mode, remained, nodes, loadAll.value, firstTime.value);
        if (detailMode) {
        	result.position = -1;
        	if (targetPosition > 0) {
        		result.position = findPositionOf(nodes, targetPosition);
        	}
        }
        message.obj = result;
        handler.sendMessage(message);

        if (detailMode && !dataSource.showHeaders()) {
        	if (headerNode == null || TextUtils.isEmpty(headerNode.mergeKey)) {
        		headerNode = MsgDbHelper.queryLatestMsg(threadId);
        	}
        	if (headerNode != null && headerNode.mergeKey != null) {
        		handler.sendMessage(handler.obtainMessage(101, headerNode));
        	}
        }

        Message totalMsg = handler.obtainMessage(102, totalCount, unreadCount);
        totalMsg.obj = headerCount;
        handler.sendMessage(totalMsg);

        if (notifyEnd) {
        	handler.sendMessage(handler.obtainMessage(103));
        }

        if (detailMode) {
        	Intent readIntent = new Intent("Action_Open_Thread");
        	readIntent.setClass(context, MsgService.class);
        	int[] threadIdArr = dataSource.getThreadIds();
        	readIntent.putExtra("threadIdArr", threadIdArr);
        	context.startService(readIntent);

			Intent kpiIntent = new Intent("Kpi_OpenChat");
			kpiIntent.setClass(context, ChatService.class);
			Bundle extras = new Bundle();
			extras.putInt("ThreadId", threadId);
			extras.putInt("ContactId", contactId);
			kpiIntent.putExtras(extras);
			context.startService(kpiIntent);
        }

        return;
    }
}
