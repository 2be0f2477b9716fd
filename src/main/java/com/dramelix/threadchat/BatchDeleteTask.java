/*
 * Deletes the checked messages of a chat thread in the background and reports back through a
 * handler. run walks the item list, removes the checked items and builds a DeleteItem for every
 * message id, checked or not. It then notifies ChatService and deletes from the sms provider,
 * either one id at a time or, for large lists on KitKat and later, as _id ranges. Progress is sent
 * as what 2 with a Float fraction, the outcome as what 3, and the trimmed list as what 1, after
 * the thread nodes' counts and snippets are refreshed.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Pair;

import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.CommonUtils;
import com.dramelix.util.InfoJsonUtils;
import com.dramelix.util.SmsMessageStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BatchDeleteTask implements Runnable {
	private final Context context;
	private final DeleteHandler handler;
	private final ChatThread threadData;
	private final List items;
	private final boolean[] checked;
	private final int threadId;
	private final int[] threadMsgIds;

	BatchDeleteTask(Context context, DeleteHandler deleteHandler, ChatThread threadData, List chatItemList,
			boolean[] checkedArray) {
		this.context = context;
		this.handler = deleteHandler;
		this.threadData = threadData;
		// The thread id and member ids are read once here, so the task works from the thread as it
		// stood when the task was created.
		this.threadId = threadData.getPrimaryId();
		this.threadMsgIds = threadData.getNodeIds();
		this.items = chatItemList;
		this.checked = checkedArray;
	}

	/**
	 * Any RemoteException or OperationApplicationException is swallowed. The finally block empties
	 * the list so the caller can reuse it for the next range.
	 */
	private void applyBatchQuietly(ContentResolver resolver, ArrayList operations) {
		try {
			resolver.applyBatch("sms", operations);
		} catch (RemoteException exception) {
		} catch (OperationApplicationException exception) {
		} finally {
			operations.clear();
		}
	}

	private void deleteOneByOne(List deleteList, int totalDeleted) {
		int index = 0;
		long timeAtlast = System.currentTimeMillis();
		ContentResolver resolver = this.context.getContentResolver();
		int listSize = deleteList.size();
		int count = 0;
		while (index < listSize) {
			DeleteItem item = (DeleteItem) deleteList.get(index);
			if (item.checked) {
				resolver.delete(Uri.parse("content://sms/" + item.msgId), null, null);
				count += 1;
				// Progress is sent at most once per 500 ms; for example, 50 of 200 checked ids
				// done gives 0.25. The closing 1.0 is sent even when nothing was checked.
				if ((System.currentTimeMillis() - timeAtlast) >= 500L) {
					Message message = this.handler.obtainMessage(2);
					message.obj = ((float) count / (float) totalDeleted);
					this.handler.sendMessage(message);
					timeAtlast = System.currentTimeMillis();
				}
			}
			index += 1;
		}
		Message message = this.handler.obtainMessage(2);
		message.obj = Float.valueOf(1.0f);
		this.handler.sendMessage(message);
	}

	private void deleteInBatches(List deleteList, int totalDeleted) {
		// Sorting by msgId turns each run of consecutive checked items into an _id range that
		// holds no kept id from this list. That is why run adds the unchecked ids too.
		Collections.sort(deleteList);
		String threadIdsText = CommonUtils.formatIntArray(this.threadMsgIds);
		ContentResolver resolver = this.context.getContentResolver();
		int size = deleteList.size();
		// One tenth of the list, with a minimum of 1. For example, 120 items give ranges of at
		// most 12 deleted ids.
		int batchSize = size / 10;
		if (batchSize < 1) {
			batchSize = 1;
		}

		ArrayList conditionList = new ArrayList();
		Uri uri = Uri.parse("content://sms/");
		// runs of consecutive checked ids are deleted as one _id range
		int rangeEnd = -1;
		DeleteItem deleteItem = null;
		int rangeStart = -1;
		int countInBatch = 0;
		int totalDeletedSoFar = 0;
		boolean lastChecked = false;
		for (int i = 0; i < size; i++) {
			deleteItem = (DeleteItem) deleteList.get(i);
			if (deleteItem.checked) {
				totalDeletedSoFar += 1;
				countInBatch += 1;
				rangeEnd = deleteItem.msgId;
				if (!lastChecked) {
					rangeStart = deleteItem.msgId;
				}
				// When a run reaches batchSize it is flushed early, and the next range starts at
				// the id just deleted.
				if (countInBatch >= batchSize) {
					conditionList.add(ContentProviderOperation.newDelete(uri)
							.withSelection("thread_id in " + threadIdsText + " and _id>=" + rangeStart
									+ " and _id<=" + rangeEnd, null).build());
					applyBatchQuietly(resolver, conditionList);
					countInBatch = 0;
					rangeStart = rangeEnd;
				}
				Message message = this.handler.obtainMessage(2);
				message.obj = (((float) totalDeletedSoFar) / totalDeleted);
				this.handler.sendMessage(message);
			} else if (lastChecked) {
				conditionList.add(ContentProviderOperation.newDelete(uri)
						.withSelection("thread_id in " + threadIdsText + " and _id>=" + rangeStart + " and _id<="
								+ rangeEnd, null).build());
				applyBatchQuietly(resolver, conditionList);
				countInBatch = 0;
			}
			lastChecked = deleteItem.checked;
		}

		// The caller only takes this path for 50 or more items, so deleteItem is set here. A run
		// still open at the end of the list is flushed, and then 1.0 is posted.
		if (deleteItem.checked) {
			conditionList.add(ContentProviderOperation.newDelete(uri)
					.withSelection("thread_id in " + threadIdsText + " and _id>=" + rangeStart + " and _id<="
							+ rangeEnd, null).build());
			applyBatchQuietly(resolver, conditionList);
			Message message = this.handler.obtainMessage(2);
			message.obj = 1.0f;
			this.handler.sendMessage(message);
		}
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void run() {
		int i;
		boolean lastChecked = false;
		// Records whether the last deletable item is checked. This value goes back in the what 3
		// Pair.
		for (i = this.items.size() - 1; i >= 0; i--) {
			if (((ChatItem) this.items.get(i)).isDeletable()) {
				lastChecked = this.checked[i];
				break;
			}
		}

		List deleteList = new ArrayList();
		ArrayList<CharSequence> mergeIdArray = new ArrayList<CharSequence>();
		ArrayList<Integer> unreadTodoArray = new ArrayList<Integer>();
		int totalToDelete = 0;
		i = 0;
		// indexOfArray follows positions in the original checked array, while i follows the
		// shrinking list. With checked [T,F,T], item 0 is removed and i steps back, so the old
		// item 1 is read at i 0 against checked[1].
		int indexOfArray = 0;
		while (i < this.items.size()) {
			ChatItem chatItem = (ChatItem) this.items.get(i);
			if (chatItem.isRead()) {
				MergedMsgNode mergedNode = (MergedMsgNode) chatItem;
				int[] ids = mergedNode.isGroupMode() ? mergedNode.getIds() : mergedNode.getNodeIds();
				if (this.checked[indexOfArray]) {
					mergeIdArray.add(InfoJsonUtils.intArrayToString(ids));
					boolean unread = mergedNode.hasUnread;
					for (int msgId : ids) {
						deleteList.add(new DeleteItem(msgId, true));
						totalToDelete++;
						if (unread) {
							unreadTodoArray.add(msgId);
						}
					}
					this.items.remove(i);
					i--;
				} else {
					for (int msgId : ids) {
						deleteList.add(new DeleteItem(msgId, false));
					}
				}
			}
			i++;
			indexOfArray++;
		}

		// ChatService is started with the removed ids before any provider delete runs.
		Intent intent = new Intent(this.context, ChatService.class);
		intent.setAction("PostBatchDeletion");
		Bundle extras = new Bundle();
		extras.putInt("ThreadId", threadId);
		extras.putIntegerArrayList("TodoIds", unreadTodoArray);
		extras.putCharSequenceArrayList("MergeIdArrays", mergeIdArray);
		intent.putExtras(extras);
		this.context.startService(intent);

		// The 50 threshold counts every DeleteItem, checked or not, so it measures the thread's
		// size rather than the selection.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (deleteList.size() >= 50)) {
			deleteInBatches(deleteList, totalToDelete);
		} else {
			deleteOneByOne(deleteList, totalToDelete);
		}

		// If no deletable item is left, the thread's message list and add-on records are removed
		// through SmsDatabaseHelper.
		boolean allDeleted = true;
		for (ChatItem chatItem : (List<ChatItem>) this.items) {
			if (chatItem.isDeletable()) {
				allDeleted = false;
				break;
			}
		}

		if (allDeleted) {
			SmsDatabaseHelper databaseHelper = SmsDatabaseHelper.getInstance(this.context);
			databaseHelper.deleteMsgListByThread(this.threadId);
			databaseHelper.deleteThreadAddon(this.threadId);
		}

		Message message = this.handler.obtainMessage(3);
		message.arg1 = this.threadId;
		message.obj = new Pair(allDeleted, lastChecked);
		this.handler.sendMessage(message);

		// Every thread id starts at 0, so a thread with no remaining expandable item gets a
		// pending count of 0 instead of keeping its old value.
		Map countsByThread = new HashMap();
		for (int id : this.threadMsgIds) {
			countsByThread.put(id, 0);
		}
		for (ChatItem chatItem : (List<ChatItem>) this.items) {
			if (chatItem.isExpandable()) {
				MergedMsgNode mergedNode = (MergedMsgNode) chatItem;
				Integer count = (Integer) countsByThread.get(mergedNode.threadId);
				if (count == null) {
					countsByThread.put(mergedNode.threadId, 1);
				} else {
					countsByThread.put(mergedNode.threadId, count + 1);
				}
			}
		}
		for (Map.Entry entry : (Set<Map.Entry>) countsByThread.entrySet()) {
			this.threadData.findNodeById(((Integer) entry.getKey()).intValue()).setPendingCount(
					((Integer) entry.getValue()).intValue());
		}

		// Nodes with a positive groupId get their snippet refreshed from the latest stored
		// message. A result with threadId 0 or less means no message is left, so the node is
		// reset.
		for (int id : this.threadMsgIds) {
			TelNode node = this.threadData.findNodeById(id);
			if (node.groupId <= 0) {
				continue;
			}
			MsgNode msgNode = SmsMessageStore.fetchLatestMessage(this.context, id);
			if (msgNode.threadId > 0) {
				if (msgNode.partMode == 0) {
					node.body = msgNode.body;
				} else {
					node.body = "\u5f69\u4fe1";
				}
				node.lastTime = msgNode.date;
				node.snippetCount = msgNode.type;
			} else {
				node.groupId = 0;
				node.body = "";
				node.msgCount = 0;
			}
		}

		this.handler.sendMessage(this.handler.obtainMessage(1, this.items));
	}
}
