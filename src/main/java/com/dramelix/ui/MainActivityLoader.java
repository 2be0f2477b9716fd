package com.dramelix.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Message;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.NodeState;
import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.threadchat.ChatThread;
import com.dramelix.todo.TodoItem;
import com.dramelix.util.FileLogger;
import com.dramelix.util.IntHolder;
import com.dramelix.util.TelNodeComparator;
import com.dramelix.util.TodoOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

class MainActivityLoader implements Runnable {
	private final MainDataHandler resultHandler;
	private final List telNodes;
	private final Context context;
	private final Paint paint;
	private final int textWidth;
	private final AdapterState loadResult;
	private final SmsDatabaseHelper dataStore;
	private final DrameLixApp app;
	/**
	 * Both options default to true and are read only in run, so the setters must be called before
	 * the runnable starts.
	 */
	private boolean refreshOnRun = true;
	private boolean applyLabels = true;

	MainActivityLoader(MainActivity activity, MainDataHandler mainDataHandler,
			List telNodes, Paint paint, int textWidth) {
		this.resultHandler = mainDataHandler;
		this.telNodes = telNodes;
		this.loadResult = new AdapterState();
		this.context = activity;
		this.dataStore = SmsDatabaseHelper.getInstance(activity);
		this.paint = paint;
		this.textWidth = textWidth;
		this.app = DrameLixApp.getInstance();
	}

	/**
	 * Needs threadList already filled by run, because updateNodeFlags compares each kept node
	 * against it.
	 */
	private void prepareData() {
		FileLogger.error("MainActivityLoadingRunner", "prepareData In");
		loadResult.nodes.clear();
		loadResult.todoItems.clear();
		loadResult.spamNodes.clear();
		
		ArrayList recordThreadIds = dataStore.getTodoThreadIds();
		ArrayList nodes = loadResult.nodes;
		ArrayList spamNodes = loadResult.spamNodes;
		
        for (TelNode node : (List<TelNode>) telNodes) {
            if (node.hasContent()) {
                if (node.isEmptyRecipient() && (node.msgCount <= 0 || node.body == null || !MainActivityUtils.flagIfInList(node, recordThreadIds))) {
                    TelNode.resetFlags(node);
                    spamNodes.add(node);
                } else {
                    MainActivityUtils.updateNodeFlags(loadResult.threadList, node);
                    nodes.add(node);
                }
            }
        }
        TelNodeComparator comparator = new TelNodeComparator();
        // One summary node stands for all spam nodes in the main list. It is copied from the first
        // spam node after sorting and gets flag bit 32, plus bit 4 when that node has unread
        // messages.
        if (spamNodes.size() > 0) {
            Collections.sort(spamNodes, comparator);
            TelNode node = (TelNode) spamNodes.get(0);
            TelNode newNode = new TelNode();
            newNode.address = node.address;
            newNode.phoneNumber = node.phoneNumber;
            newNode.body = node.body;
            newNode.lastTime = node.lastTime;
            newNode.name = node.name;
            newNode.groupId = node.groupId;
            newNode.extra = new NodeState();
            newNode.extra.timestamp = 0;
            newNode.extra.flags = 32;
            if (node.unreadCount > 0) {
                newNode.extra.flags = newNode.extra.flags | 4;
            }
            nodes.add(newNode);
        }
        
        // Sorting before grouping makes the first node of each name group the first in comparator
        // order, and that node is the one kept. Example: names A, A, B with unread counts 2, 3 and
        // 0 give both A nodes sortIndex 5 and bit 0x40, keep the first A, and leave B unchanged.
        Collections.sort(nodes, comparator);
        loadResult.nameSet.clear();
        for (TelNode node : (ArrayList<TelNode>) nodes) {
            loadResult.nameSet.add(node.name);
        }
        
        ArrayList foldedNodes = new ArrayList();
        ArrayList groupSet = new ArrayList();
        for (String name : (Set<String>) loadResult.nameSet) {
            groupSet.clear();
            int badge = 0;
            for (TelNode node : (ArrayList<TelNode>) nodes) {
                if (node.name.equals(name)) {
                    badge += node.unreadCount;
                    groupSet.add(node);
                }
            }
            if (groupSet.size() > 1) {
                for (TelNode node : (ArrayList<TelNode>) groupSet) {
                    node.sortIndex = badge;
                    node.extra.flags |= 0x40;
                    if (TelNode.isPinned(node)) {
                        node.extra.flags |= 0x80;
                    }
                }
                ChatThread thread = new ChatThread(groupSet);
                for (TelNode node : (ArrayList<TelNode>) groupSet) {
                    node.setThread(thread);
                }
            }
            if (groupSet.size() > 0) {
                foldedNodes.add(groupSet.get(0));
            }
        }
        
        // Folded rows were added in the name set's iteration order, so the list is sorted again.
        nodes.clear();
        nodes.addAll(foldedNodes);
        Collections.sort(nodes, comparator);
	}

	private void readTodoData() {
		FileLogger.error("MainActivityLoadingRunner", "readTodoData In");
		ArrayList pending = new ArrayList();
		ArrayList finished = new ArrayList();
		ArrayList todoItems = loadResult.todoItems;
		todoItems.clear();
		todoItems.addAll(dataStore.getAllTodos());
		for (Object itemObj : todoItems) {
			TodoItem item = (TodoItem) itemObj;
			if (!item.finished) {
				pending.add(item);
			} else {
				finished.add(item);
			}
		}
		todoItems.clear();
		Collections.sort(pending, new TodoOrderComparator());
		Collections.sort(finished, new TodoOrderComparator());
		todoItems.addAll(pending);
		todoItems.addAll(finished);
	}

	void setRefreshOnRun(boolean refresh) {
		this.refreshOnRun = refresh;
	}

	void setApplyLabels(boolean applyLabels) {
		this.applyLabels = applyLabels;
	}

	@Override
	public void run() {
		FileLogger.error("MainActivityLoadingRunner", "run In");
		if (refreshOnRun)
			app.refreshLabels();
		// collectThreadsWithMessages must run before prepareData, which reads threadList. The
		// label steps must follow prepareData because they work on the nodes it leaves.
		IntHolder msgCount = new IntHolder(0);
		MainActivityUtils.collectThreadsWithMessages(context, telNodes,
				loadResult.threadList, msgCount);
		loadResult.msgThreadCount = msgCount.value;
		prepareData();
		readTodoData();
		if (applyLabels) {
			MainActivityUtils.applyCachedNames(context, loadResult.nodes,
					paint, textWidth);
			MainActivityUtils.fitNodeNames(loadResult.nodes, paint, textWidth);
		}
		Message message = resultHandler.obtainMessage();
		message.obj = loadResult;
		message.what = 1;
		resultHandler.sendMessage(message);
	}
}
