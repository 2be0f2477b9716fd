/*
 * Builds the item list for one chat thread inside run() and posts the results to a Handler. A
 * group thread's messages are grouped by merge key. Otherwise messages are loaded, merged and
 * recognized, and when call logs are wanted the loader queries call-log entries inside the time
 * window of those messages, sorts both kinds together, drops repeated calls and inserts text
 * headers. Results are posted as messages 100 (the ThreadLoadResult), 101 (a header node in detail
 * mode), 102 (counts) and 103 (end, when requested). The static time fields are shared by every
 * loader, so one load's window feeds the next backwards load.
 */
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
	/**
	 * Shared by all loaders: updateTimeRange sets firstTime and lastTime, loadCallLogs uses them
	 * as the date window, and previousStart keeps the firstTime of the last call-log load for a
	 * later backwards load.
	 */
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
	/**
	 * Optional nodes added to the query result by msgId; may be null.
	 */
	private final ArrayList extraNodes;

	private final int targetPosition;
	private final ChatSearchMode mode;
	private final int maxRows;
	private final boolean limitEnabled;
	private final boolean includeCallLogs;
	private final boolean notifyEnd;

	/**
	 * Passed into the message query and forced true by loadGroupNodes; when true, nothing is
	 * trimmed and recognition stats are stopped after recognition.
	 */
	private BooleanHolder loadAll = new BooleanHolder(false);
	private MsgNode headerNode = null;
	/**
	 * totalCount, unreadCount and headerCount are reported together in message 102.
	 */
	private int totalCount = 0;
	private int unreadCount = 0;
	private int headerCount = 0;

    /**
     * Source of serial ids, cached merge groups and the stored serial-merge time.
     */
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

		// A target row in detail mode forces search mode, which removes the row limit and skips
		// the backwards trim, so findPositionOf can look for the target.
		if (detailMode && targetPosition > 0) {
			mode = ChatSearchMode.SearchMode;
		} else {
			mode = builder.mode;
		}

		limitEnabled = builder.limitEnabled;
		// Search mode and disabled limits give an unlimited query; otherwise at most 15 rows are
		// requested.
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

	/**
	 * Returns the index, counting inserted headers because it runs after insertHeaders, of the
	 * first sendable item visible at targetId, or -1 if there is none.
	 */
	private static int findPositionOf(ArrayList nodes, int targetId) {
		int index = -1;
		Iterator it = nodes.iterator();
		while (it.hasNext()) {
			ChatListItem item = (ChatListItem) it.next();
			index++;
			if (item.isSendable() && item.isVisibleAt(targetId)) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Queries the thread's messages, adds extraNodes, forms cached merge groups, wraps the
	 * remaining messages, sorts and applies merge rules. For a backwards load without loadAll that
	 * yields more than five nodes, the first five go into remained through collectInto and the
	 * rest are returned; for example, 8 nodes give 5 collected and 3 returned.
	 */
	@SuppressLint("UseSparseArrays")
	private ArrayList loadMergedNodes(LongHolder firstTime, ArrayList remained)
	{
    	ArrayList queuedNodes = MsgDbHelper.queryMsgs(
    			context, dataSource.getThreadIds(),
    			startTime,  maxRows, 1000, loadAll, firstTime, false);
    	// An empty query returns at once, so extraNodes are not added in that case.
    	if (queuedNodes.size() == 0) {
    		return new ArrayList();
    	}

    	ArrayList mergedNodes = new ArrayList(queuedNodes.size());
    	HashMap nodeMap = new HashMap();
    	Iterator it;
    	it = queuedNodes.iterator();
    	while (it.hasNext()) {
    		MsgNode node = (MsgNode) it.next();
    		// msgType 3 rows never enter the map, and in detail mode the last one seen becomes
    		// headerNode; every row with readStatus 1 still counts toward unreadCount.
    		if (node.msgType == 3) {
    			if (detailMode) {
        			headerNode = node;
    			}
    		} else {
    			nodeMap.put(node.msgId, node);
    		}
    		if (node.readStatus == 1) {
    			unreadCount++;
    		}
    	}
    	queuedNodes.clear();
    	// An extra node replaces any queried node with the same msgId.
    	if (extraNodes != null) {
    		it = extraNodes.iterator();
    		while (it.hasNext()) {
    			MsgNode node = (MsgNode) it.next();
    			nodeMap.put(node.msgId, node);
        		if (node.readStatus == 1) {
        			unreadCount++;
        		}
    		}
    	}

    	int[] thrIdArr = dataSource.getThreadIds();
    	int[] serialIds = cache.filterSerial(thrIdArr);
    	// Sorted so the membership tests below can use binary search.
    	Arrays.sort(serialIds);

    	List groups = cache.getMergeGroups(threadId);
    	Iterator groupIt = groups.iterator();
    	while (groupIt.hasNext()) {
    		MergeGroup group = (MergeGroup) groupIt.next();
    		MergedMsgNode mergedNode = new MergedMsgNode();
    		mergedNode.setGroupKey(group.getKey());

    		boolean formed = true;
    		int[] msgIds = group.getIds();
    		int len = msgIds.length;
    		int index = 0;
        	// A cached group is built only if every one of its ids maps to a plain message; one
        	// missing or already merged id drops the group and leaves its messages for the
        	// single-node pass.
        	while (index < len) {
        		int msgId = msgIds[index];
        		MsgNode node = (MsgNode) nodeMap.get(msgId);
        		if (node == null || node instanceof MergedMsgNode) {
        			formed = false;
        			break;
        		}
        		boolean serial = Arrays.binarySearch(serialIds, msgId) >=0 ;
        		mergedNode.addMsg(node, serial);
        		index++;
        	}
        	// Removing the grouped ids keeps them from being wrapped again as single nodes below.
        	if (formed) {
        		mergedNodes.add(mergedNode);
        		for (int id : msgIds) {
        			nodeMap.remove(id);
        		}
        	}
    	}

    	// Each leftover becomes its own node; already merged extra nodes are kept as they are.
    	Iterator restIt = nodeMap.values().iterator();
    	while (restIt.hasNext()) {
    		MsgNode node = (MsgNode) restIt.next();
    		MergedMsgNode merged;
    		if (node instanceof MergedMsgNode) {
    			merged = (MergedMsgNode) node;
    		} else {
    			boolean bySendAction = Arrays.binarySearch(serialIds, node.msgId) >=0 ;
    			merged = new MergedMsgNode(node, bySendAction);
    		}
    		mergedNodes.add(merged);
    	}
    	// Sorting has to come first because applyMergeRules only looks forward from each node to
    	// its next few neighbours.
    	Collections.sort(mergedNodes);
    	applyMergeRules(mergedNodes);

    	int size = mergedNodes.size();
    	if (!loadAll.value && size > 5) {
            switch(mode){
            case SearchMode:
            	break;
            case Backwards:
            	for (int i = 0; i < 5; i++) {
        			MergedMsgNode merged = (MergedMsgNode) mergedNodes.get(i);
        			merged.collectInto(remained);
            	}
            	ArrayList kept = new ArrayList(size);
            	for (int i = 5; i < size; i++) {
        			MergedMsgNode merged = (MergedMsgNode) mergedNodes.get(i);
        			kept.add(merged);
            	}
            	mergedNodes = kept;
            	break;
            default:
            	break;
            }
    	}

    	finishNodes(mergedNodes);
		return mergedNodes;
	}

	/**
	 * Puts a TextHeaderItem carrying an item's own text before each selectable item and counts
	 * these in headerCount. The list is rebuilt in place so the caller's reference stays valid,
	 * and capacity size*2+1 covers a header before every item.
	 */
	private void insertHeaders(ArrayList nodes) {
		int size = nodes.size();
		if (!dataSource.showHeaders() || size <= 0) {
    		return;
    	}

    	ArrayList withHeaders = new ArrayList(size * 2 + 1);

		Iterator it = nodes.iterator();
    	while (it.hasNext()) {
    		ChatListItem item = (ChatListItem) it.next();
    		if (item.isSelectable()) {
    			TextHeaderItem headerItem = new TextHeaderItem(item.getText());
    			withHeaders.add(headerItem);
    			headerCount++;
    		}
    		withHeaders.add(item);
    	}

    	nodes.clear();
    	nodes.ensureCapacity(withHeaders.size() + 1);
    	nodes.addAll(withHeaders);
    	return;
    }

    /**
     * Sets the shared call-log window from the first and last loaded nodes, and resets it to
     * 0..Long.MAX_VALUE when the list is empty. In backwards mode the upper bound becomes
     * Long.MAX_VALUE in detail mode, or previousStart otherwise, which stays 0 until a call-log
     * load has run.
     */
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

	/**
	 * Loads a group thread in one pass and sets loadAll, so nothing is trimmed later. Each message
	 * takes the name of a recipient whose number matches under PhoneNumberUtils.compare (the last
	 * match wins), falling back to its own address.
	 */
	private ArrayList loadGroupNodes()
	{
    	List queuedNodes = MsgDbHelper.queryGroupMsgs(context, threadId, true);
    	loadAll.value = true;
    	if (queuedNodes == null || queuedNodes.size() == 0) {
    		return new ArrayList();
    	}

    	ArrayList recips = dataSource.getRecipients();
    	Map nameMap = new HashMap();
    	if (recips != null) {
    		Iterator recipIt = recips.iterator();
            while (recipIt.hasNext()) {
            	RecipNode node = (RecipNode) recipIt.next();
            	nameMap.put(node.number, node.name);
            }
    	}

    	Iterator msgIt = queuedNodes.iterator();
    	while (msgIt.hasNext()) {
			MsgNode msg = (MsgNode) msgIt.next();
			if (recips != null) {
				Iterator recipIt = recips.iterator();
	            while (recipIt.hasNext()) {
	            	RecipNode recipNode = (RecipNode) recipIt.next();
	            	if (PhoneNumberUtils.compare(msg.address, recipNode.number)) {
	            		msg.displayName = recipNode.name;
	            	}
	            }
			}
			if (msg.displayName == null) {
				msg.displayName = msg.address;
			}
    	}

    	// Sorted so binarySearch can test membership.
    	int[] serialIds = cache.getSerialIds(threadId);
    	Arrays.sort(serialIds);

    	ArrayList groupNodes = new ArrayList();
    	Map nodeMap = new HashMap();
    	Iterator it = queuedNodes.iterator();
    	while (it.hasNext()) {
    		MsgNode nodei = (MsgNode) it.next();
    		// msgType 3 rows are skipped, and in detail mode the last one is kept as headerNode.
    		if (nodei.msgType == 3) {
    			if (detailMode) {
        			headerNode = nodei;
    			}
    			continue;
    		}

    		// Messages with readStatus 0 are grouped by mergeKey: the first of a key starts a
    		// group node, later ones of types 2, 4 and 6 join it, and type 5 always stands alone.
    		// Any other readStatus gives one node per message.
    		if (nodei.readStatus == 0) {
    			boolean serial = Arrays.binarySearch(serialIds, nodei.msgId) >=0 ;
    			MergedMsgNode groupNode = (MergedMsgNode) nodeMap.get(nodei.mergeKey);
    			if (groupNode == null) {
    				if (nodei.msgType == 5) {
    					MergedMsgNode node5 = new MergedMsgNode(nodei, serial, false);
    					groupNodes.add(node5);
    				} else {
    					groupNode = new MergedMsgNode(nodei, serial, true);
    					groupNodes.add(groupNode);
    					nodeMap.put(nodei.mergeKey, groupNode);
    				}
    			} else if (nodei.msgType == 4 || nodei.msgType == 6) {
    				groupNode.addMsg(nodei, serial);
    			} else if (nodei.msgType == 2) {
    				groupNode.addMsg(nodei, serial);
    			} else if (nodei.msgType == 5) {
    				MergedMsgNode node5 = new MergedMsgNode(nodei, serial, false);
    				groupNodes.add(node5);
    			}
    		} else {
    			MergedMsgNode nodeU = new MergedMsgNode(nodei, false);
    			groupNodes.add(nodeU);
    		}
    	}

    	// Returned in query order; nothing is sorted here.
    	ArrayList sorted = new ArrayList();
    	sorted.addAll(groupNodes);

    	return sorted;

	}

    /**
     * Joins split messages. For each incomplete node whose mergeKey gives a pair (part number,
     * part count), it scans the next count−1 nodes for incomplete, mergeable ones with the same
     * count and keys them by part number, so they merge in part order. For example, parts 2, 1, 3
     * at indexes 4, 5, 6 with count 3 are merged into index 5, then indexes 6 and 4 are removed,
     * which leaves the merged node at 4.
     */
    private void applyMergeRules(ArrayList nodes) {
    	long serialTime = cache.getSerialTime(threadId, MergeType.SerialMerge);
    	long newTime = serialTime;
        for (int i = 0; i < nodes.size(); i++) {
        	MergedMsgNode node = (MergedMsgNode) nodes.get(i);
        	Pair mergePair = MergeRules.getMergePair(node.mergeKey);
        	if (mergePair == null || node.isComplete()) {
        		continue;
        	}
        	TreeMap parts = new TreeMap();
        	parts.put(mergePair.first, node);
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
        		Pair nextPair = MergeRules.getMergePair(nextNode.mergeKey);
        		if (nextPair == null || nextPair.second != mergePair.second) {
        			continue;
        		}
        		if((Integer) nextPair.first == 1) {
        			parts.put(nextPair.first, nextNode);
        			faceIdx = j;
        		} else if ((Integer) nextPair.first > 1) {
        			parts.put(nextPair.first, nextNode);
        			removes.add(j);
        		}
        	}
        	// Duplicate part numbers overwrite each other in the TreeMap, so the count falls short
        	// and nothing is merged for this node.
        	if (parts.size() != (Integer) mergePair.second) {
        		continue;
        	}
			MergedMsgNode merged = new MergedMsgNode();
			Iterator it = parts.values().iterator();
			while(it.hasNext()) {
				 MergedMsgNode nextNode = (MergedMsgNode)it.next();
				 merged.mergeFrom(context, threadId, nextNode, MergeMode.SmartMerge);
				 if (nextNode.time > newTime) {
					 newTime = nextNode.time;
				 }
			}
			nodes.set(faceIdx, merged);
			// Removal runs from the highest index down so earlier removals don't shift indexes
			// still waiting to be removed; idx is unboxed so remove(int) deletes by position.
			for (int k = removes.size() - 1; k >= 0; k--) {
				int idx = (Integer) removes.get(k);
				nodes.remove(idx);
			}
			// If the node now at i is still incomplete, i is decremented so the loop's increment
			// revisits the same index.
			node = (MergedMsgNode) nodes.get(i);
			if (!node.isComplete()){
				i--;
			}
        }

    	// When any merged part is newer than the stored serial-merge time, ChatService is asked to
    	// store the newest part time.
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

    /**
     * Finds call-log entries for phoneNumber strictly between the shared firstTime and lastTime.
     * The provider is queried with a LIKE suffix on the last seven digits after spaces are
     * removed, and each row is then checked against the full number with PhoneNumberUtils.compare.
     * For example, "123 4567 8901" becomes "12345678901" and the pattern "%5678901".
     */
    private ArrayList loadCallLogs()
    {
    	ArrayList callLogs = new ArrayList();

    	String recip = "";
    	int length = 0;
    	if (phoneNumber != null) {
    		recip = phoneNumber.replaceAll(" ", "");
    		length = recip.length();
    	}
    	// A null number, or one made only of spaces, returns an empty list without a query.
    	if (length == 0) {
    		return callLogs;
    	}
    	if (length > 7) {
    		recip = recip.substring(length - 7);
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
    					DateHeaderItem callItem = new DateHeaderItem(date, type, duration);
    					callLogs.add(callItem);
    				}
    			}
    		}
    	} finally {
    		// The cursor is closed in finally, so it is released even if reading a row throws.
    		if(cursor != null){
    			cursor.close();
    		}
       	}

    	return callLogs;
    }

    /**
     * Prepares every node, lets MergeUpdater update groups when the data source has a positive
     * update key, then runs content recognition on recognizable nodes. msgType 1 nodes use the
     * type list built below plus a type looked up from pubNumber and the node address, and their
     * results are recorded in RecognitionStats; other nodes use type 7 alone. Stats are started in
     * detail mode and stopped once loadAll is set.
     */
    private void finishNodes(ArrayList nodes) {
    	Iterator it;

    	it = nodes.iterator();
    	while(it.hasNext()) {
    		MergedMsgNode node = (MergedMsgNode) it.next();
    		node.prepare();
    	}

    	int msgId = dataSource.getUpdateKey();
    	if (msgId > 0) {
    		MergeUpdater.updateGroups(context, msgId, nodes);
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

    	// 7 is always present; the other codes are appended, comma-separated, only when their
    	// condition holds, so an allowed code plus a keyword gives "7,15,200".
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

    	it = nodes.iterator();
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
    	// Walking from the end, activeCount and inactiveCount count the call logs already seen
    	// after the current one in the same run, and a message resets both. A call log is removed
    	// if an active one follows it, or if it is inactive and an inactive one follows. For
    	// example, msg, A(inactive), B(active), C(inactive) becomes msg, B, C.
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
    	// totalCount was set to the number of call logs before this call, so it drops by the
    	// number removed here.
    	totalCount -= (initCount - finalCount);

    	// A backwards page without loadAll also loses its leading call logs.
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
        // This LongHolder is handed to the message query and returned in the result; it is
        // separate from the static ThreadLoader.firstTime that bounds the call-log query.
        LongHolder firstTime = new LongHolder(Long.MAX_VALUE);
        ArrayList remained = new ArrayList(5);
        ArrayList nodes;
        // Group mode skips call logs, sorting and headers.
        if (dataSource.isGroupMode()) {
        	nodes = loadGroupNodes();
        } else {
        	ArrayList mergedNodes;
            if (includeCallLogs) {
            	mergedNodes = loadMergedNodes(firstTime, remained);
            	// Has to run before loadCallLogs, which reads the window set here.
            	updateTimeRange(mergedNodes);

            	ArrayList rawNodes = loadCallLogs();
            	// Kept so a later non-detail backwards load can use it as its upper bound.
            	previousStart = ThreadLoader.firstTime;
            	totalCount = rawNodes.size();

            	nodes = new ArrayList();
            	nodes.addAll(mergedNodes);
            	nodes.addAll(rawNodes);
            	// Messages and call logs are interleaved by their compareTo, and headers are added
            	// only after sorting and de-duplication so they are never reordered.
            	Collections.sort(nodes);

            	removeDuplicateCalls(nodes);
            	insertHeaders(nodes);
            } else {
            	mergedNodes = loadMergedNodes(firstTime, remained);
	            nodes = new ArrayList();
	            nodes.addAll(mergedNodes);
	            Collections.sort(nodes);
	            insertHeaders(nodes);
				// Without call logs, the total reported in message 102 is 0.
				totalCount = 0;
            }
        }

        Message message = handler.obtainMessage(100);
        ThreadLoadResult result = new ThreadLoadResult(detailMode, mode, remained, nodes, loadAll.value, firstTime.value);
        // In detail mode the position is -1 unless a target was given and found.
        if (detailMode) {
        	result.position = -1;
        	if (targetPosition > 0) {
        		result.position = findPositionOf(nodes, targetPosition);
        	}
        }
        message.obj = result;
        handler.sendMessage(message);

        // When detail mode hides headers, message 101 carries headerNode, or the thread's latest
        // message if headerNode is missing or has an empty mergeKey; nothing is sent if that still
        // has no mergeKey.
        if (detailMode && !dataSource.showHeaders()) {
        	if (headerNode == null || TextUtils.isEmpty(headerNode.mergeKey)) {
        		headerNode = MsgDbHelper.queryLatestMsg(threadId);
        	}
        	if (headerNode != null && headerNode.mergeKey != null) {
        		handler.sendMessage(handler.obtainMessage(101, headerNode));
        	}
        }

        // Counts travel as arg1 (totalCount) and arg2 (unreadCount), with headerCount as obj.
        Message totalMsg = handler.obtainMessage(102, totalCount, unreadCount);
        totalMsg.obj = headerCount;
        handler.sendMessage(totalMsg);

        if (notifyEnd) {
        	handler.sendMessage(handler.obtainMessage(103));
        }

        // Opening a thread in detail mode also tells MsgService which threads were opened and
        // sends ChatService a chat-open KPI with the thread and contact ids.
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
