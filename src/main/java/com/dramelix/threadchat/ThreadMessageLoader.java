/*
 * Loads one page of a chat thread as a Runnable and reports it to a Handler. run takes one of
 * three paths: public-service threads get all messages at once through loadThreadMessages; other
 * threads fetch a page through loadPage, which rebuilds stored merge groups, joins numbered series
 * and runs content recognition, and may then blend in call records from the page's time span.
 * Group threads get a text header before each node. Results leave as Handler messages 100 to 103,
 * and a first page also starts two services. The static time fields are shared by every loader, so
 * one page's first time bounds the next page's call-record window.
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

import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.MsgNode;
import com.dramelix.bean.RecipNode;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.os.MsgService;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.BooleanHolder;
import com.dramelix.util.LongHolder;
import com.dramelix.util.MsgSequenceUtil;
import com.dramelix.util.SmsMessageStore;
import com.dramelix.util.TrainTicketUtils;
import com.dramelix.vr.BankManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

class ThreadMessageLoader implements Runnable {
   private final Context context;
   private final Handler handler;
   private final ChatThread threadInfo;
   private final int threadId;
   private final int contactId;
   private final String searchKey;
   private final String recogType;
   private final boolean isFirstPage;
   private final long startTime;
   private final ArrayList cachedList;
   private final boolean includeCallLogs;
   private final boolean limitResults;
   private final int targetMsgId;
   private final SearchDirection mode;
   private final boolean reachedEnd;
   private final int maxResults;
   private final SmsDatabaseHelper dbHelper;
   /**
    * run stores firstMsgTime here after loading call records; a later non-first Backwards page
    * uses it as its upper bound.
    */
   private static long prevFirstMsgTime = 0L;
   /**
    * Call-record window set by updateTimeRange and read by loadCallLogs; 0 and Long.MAX_VALUE mean
    * no bound.
    */
   private static long firstMsgTime = 0L;
   private static long lastMsgTime = 9223372036854775807L;
   /**
    * Passed to the store fetch and read afterwards (loadThreadMessages sets it directly); when
    * true loadPage returns all nodes, BankManager is frozen and leading call records are kept.
    */
   private BooleanHolder loadState = new BooleanHolder(false);
   /**
    * A type 3 message met while loading a first page; run sends it as message 101.
    */
   private MsgNode draftNode = null;
   /**
    * These three counts go out in message 102.
    */
   private int callLogCount = 0;
   private int unreadCount = 0;
   private int dividerCount = 0;

   /**
    * Returns the position of the first item that is isRead and hasFlag(msgId), counting every item
    * including headers, or -1 if none passes; e.g. a first match at the fourth item gives 3.
    */
   private static int indexOfMatch(ArrayList items, int msgId) {
      int index = -1;
      Iterator iterator = items.iterator();

      ChatItem item;
      do {
         if(!iterator.hasNext()) {
            index = -1;
            return index;
         }

         item = (ChatItem)iterator.next();
         ++index;
      } while(!item.isRead() || !item.hasFlag(msgId));

      return index;
   }

   ThreadMessageLoader(ThreadLoaderBuilder builder) {
      this.context = builder.context;
      this.handler = builder.handler;
      this.isFirstPage = builder.isFirstPage;
      this.threadInfo = builder.threadData;
      this.threadId = builder.threadId;
      this.contactId = builder.contactId;
      this.recogType = builder.recogType;
      this.searchKey = builder.searchKey;
      this.targetMsgId = builder.targetMsgId;
      this.reachedEnd = builder.includeCallLogs;
      if(this.isFirstPage && this.targetMsgId > 0) {
         this.mode = SearchDirection.SearchMode;
      } else {
         this.mode = builder.mode;
      }

      this.limitResults = builder.limitToFirstPage;
      // SearchMode never caps the fetch; otherwise limitToFirstPage sets the cap to 15, e.g.
      // Backwards with builder defaults gives 15.
      if(this.mode == SearchDirection.SearchMode) {
         this.maxResults = Integer.MAX_VALUE;
      } else if(this.limitResults) {
         this.maxResults = 15;
      } else {
         this.maxResults = Integer.MAX_VALUE;
      }

      this.includeCallLogs = builder.includeDrafts;
      this.startTime = builder.startTime;
      this.cachedList = builder.cachedList;
      this.dbHelper = SmsDatabaseHelper.getInstance(this.context);
   }

   /**
    * Takes every message of threadId in one fetch, so loading is marked finished at once; names
    * come from the thread's public items and messages are folded by body in fetch order.
    */
   private ArrayList loadThreadMessages() {
      List messages = SmsMessageStore.fetchThreadMessages(this.context, this.threadId, true);
      this.loadState.value = true;
      ArrayList result;
      // A null or empty fetch yields an empty list, with loadState already true.
      if(messages != null && messages.size() != 0) {
         ArrayList recipients = this.threadInfo.getPublicItems();
         HashMap recipientNames = new HashMap();
         Iterator iterator;
         Iterator recipientIterator;
         if(recipients != null) {
            iterator = recipients.iterator();

            while(iterator.hasNext()) {
               RecipNode recipient = (RecipNode)iterator.next();
               recipientNames.put(recipient.address, recipient.name);
            }
         }

         iterator = messages.iterator();

         while(iterator.hasNext()) {
            MsgNode node = (MsgNode)iterator.next();
            if(recipients != null) {
               recipientIterator = recipients.iterator();

               // Each matching recipient overwrites the name, so the last match wins; with no
               // match the address is used as the name.
               while(recipientIterator.hasNext()) {
                  RecipNode recipient = (RecipNode)recipientIterator.next();
                  if(PhoneNumberUtils.compare(node.address, recipient.address)) {
                     node.name = recipient.name;
                  }
               }
            }

            if(node.name == null) {
               node.name = node.address;
            }
         }

         int[] todoIds = this.dbHelper.getTodoMsgIdsByThread(this.threadId);
         Arrays.sort(todoIds);
         ArrayList mergedNodes = new ArrayList();
         HashMap nodesByBody = new HashMap();
         Iterator nodeIterator = messages.iterator();

         while(nodeIterator.hasNext()) {
            MsgNode node = (MsgNode)nodeIterator.next();
            // Type 3 is kept aside as the draft, only on a first page, and never added to the
            // list.
            if(node.type == 3) {
               if(this.isFirstPage) {
                  this.draftNode = node;
               }
            } else if(node.partMode == 0) {
               boolean isTodo;
               if(Arrays.binarySearch(todoIds, node.msgId) >= 0) {
                  isTodo = true;
               } else {
                  isTodo = false;
               }

               // Messages with the same body are folded into one node
               MergedMsgNode existing = (MergedMsgNode)nodesByBody.get(node.body);
               if(existing == null) {
                  MergedMsgNode created;
                  // A type 5 message gets a node that is not put in the map, so later messages
                  // with that body cannot join it.
                  if(node.type == 5) {
                     created = new MergedMsgNode(node, isTodo, false);
                  } else {
                     created = new MergedMsgNode(node, isTodo, true);
                     nodesByBody.put(node.body, created);
                  }

                  mergedNodes.add(created);
               } else if(node.type != 4 && node.type != 6) {
                  if(node.type == 2) {
                     existing.addNode(node, isTodo);
                  } else {
                     mergedNodes.add(new MergedMsgNode(node, isTodo, false));
                  }
               } else {
                  existing.addNode(node, isTodo);
               }
            } else {
               // Messages with a nonzero partMode are never folded.
               mergedNodes.add(new MergedMsgNode(node, false));
            }
         }

         result = new ArrayList();
         result.addAll(mergedNodes);
      } else {
         result = new ArrayList();
      }

      return result;
   }

   /**
    * Fetches up to maxResults messages for all of the thread's node ids from startTime and returns
    * them as sorted MergedMsgNode entries; timeHolder and loadState go to the fetch and are read
    * later by run.
    */
   @SuppressLint({"UseSparseArrays"})
   private ArrayList loadPage(LongHolder timeHolder, ArrayList headNodes) {
      ArrayList messages = SmsMessageStore.fetchMessagesForThreads(this.context, this.threadInfo.getNodeIds(), this.startTime, this.maxResults, 1000, this.loadState, timeHolder, false);
      ArrayList result;
      // An empty fetch returns at once, so cachedList, merge groups and recognition are skipped.
      if(messages.size() == 0) {
         result = new ArrayList();
      } else {
         ArrayList mergedNodes = new ArrayList(messages.size());
         HashMap nodesById = new HashMap();
         Iterator iterator = messages.iterator();

         while(iterator.hasNext()) {
            MsgNode node = (MsgNode)iterator.next();
            if(node.type == 3) {
               if(this.isFirstPage) {
                  this.draftNode = node;
               }
            } else {
               nodesById.put(node.msgId, node);
            }

            // Unread counting covers every fetched message, drafts included.
            if(node.partMode == 1) {
               ++this.unreadCount;
            }
         }

         messages.clear();
         // Cached entries are put after the fetch, so on a shared id the cached node wins; they
         // may already be MergedMsgNode.
         if(this.cachedList != null) {
            iterator = this.cachedList.iterator();

            while(iterator.hasNext()) {
               MsgNode cached = (MsgNode)iterator.next();
               nodesById.put(cached.msgId, cached);
               if(cached.partMode == 1) {
                  ++this.unreadCount;
               }
            }
         }

         int[] nodeIds = this.threadInfo.getNodeIds();
         int[] todoIds = this.dbHelper.getTodoMsgIdsByThreads(nodeIds);
         Arrays.sort(todoIds);
         Iterator groupIterator = this.dbHelper.getMergeGroups(this.threadId).iterator();

         while(groupIterator.hasNext()) {
            MergeGroup group = (MergeGroup)groupIterator.next();
            MergedMsgNode mergedNode = new MergedMsgNode();
            mergedNode.setMergeMode(group.getMergeMode());
            int[] groupIds = group.getMsgIds();
            boolean complete = true;

            for(int index = 0; index < groupIds.length; ++index) {
               int msgId = groupIds[index];
               MsgNode member = (MsgNode)nodesById.get(msgId);
               // Ids taken by an earlier complete group were removed from the map, so a group
               // sharing any of them is dropped and its half-built node discarded.
               if(member == null || member instanceof MergedMsgNode) {
                  complete = false;
                  break;
               }

               member = member;
               mergedNode.addNode(member, Arrays.binarySearch(todoIds, msgId) >= 0);
            }

            // A stored group is only used when all of its messages are loaded
            if(complete) {
               mergedNodes.add(mergedNode);
               // Removing the members keeps them from also appearing singly below.
               for(int index = 0; index < groupIds.length; ++index) {
                  nodesById.remove(Integer.valueOf(groupIds[index]));
               }
            }
         }

         Iterator valueIterator = nodesById.values().iterator();

         MergedMsgNode mergedNode;
         while(valueIterator.hasNext()) {
            MsgNode node = (MsgNode)valueIterator.next();
            if(node instanceof MergedMsgNode) {
               mergedNode = (MergedMsgNode)node;
            } else {
               boolean isTodo;
               if(Arrays.binarySearch(todoIds, node.msgId) >= 0) {
                  isTodo = true;
               } else {
                  isTodo = false;
               }

               mergedNode = new MergedMsgNode(node, isTodo);
            }

            mergedNodes.add(mergedNode);
         }

         // HashMap order is arbitrary; sorting is needed before serial merging, which scans
         // forward from each node.
         Collections.sort(mergedNodes);
         this.mergeSerialMessages(mergedNodes);
         int size = mergedNodes.size();
         // E.g. 12 entries in Backwards while loading is unfinished put 5 in headNodes and return
         // 7; with loadState true or at most five entries all are returned.
         if(this.loadState.value || size <= 5) {
            result = mergedNodes;
         } else {
            switch(this.mode) {
            case Backwards:
               // The first five entries go to headNodes and are left out of the page
               for(int index = 0; index < 5; ++index) {
                  MergedMsgNode head = (MergedMsgNode)mergedNodes.get(index);
                  head.collectNodes(headNodes);
               }

               result = new ArrayList(size);

               for(int index = 5; index < size; ++index) {
                  result.add(mergedNodes.get(index));
               }
               break;
            case SearchMode:
               result = mergedNodes;
               break;
            default:
               result = mergedNodes;
            }
         }

         // In Backwards the head nodes are not in result, so they are not recognized here.
         this.recognizeContent(result);
      }

      return result;
   }

   /**
    * Group threads only: puts a TextOnlyChatItem of the item's text before each isRead item,
    * counting it in dividerCount; items is refilled in place so run keeps the same object.
    */
   private void insertDividers(ArrayList items) {
      int size = items.size();
      if(this.threadInfo.isGroup() && size > 0) {
         ArrayList withDividers = new ArrayList(size * 2 + 1);
         Iterator iterator = items.iterator();

         while(iterator.hasNext()) {
            ChatItem item = (ChatItem)iterator.next();
            if(item.isRead()) {
               withDividers.add(new TextOnlyChatItem(item.getText()));
               ++this.dividerCount;
            }

            withDividers.add(item);
         }

         items.clear();
         items.ensureCapacity(withDividers.size() + 1);
         items.addAll(withDividers);
      }

   }

   /**
    * Takes the first and last entries' dates as the window, or an open window for an empty page;
    * Backwards replaces the upper bound with Long.MAX_VALUE on a first page, else with the
    * previous page's first time, e.g. dates 500 to 900 after a page starting at 1000 give 500 to
    * 1000.
    */
   private void updateTimeRange(List nodes) {
      int size = nodes.size();
      if(size == 0) {
         firstMsgTime = 0L;
         lastMsgTime = 9223372036854775807L;
      } else {
         firstMsgTime = ((MergedMsgNode)nodes.get(0)).date;
         lastMsgTime = ((MergedMsgNode)nodes.get(size - 1)).date;
         switch(this.mode) {
         case Backwards:
            if(this.isFirstPage) {
               lastMsgTime = 9223372036854775807L;
            } else {
               lastMsgTime = prevFirstMsgTime;
            }
         case SearchMode:
         default:
            break;
         }
      }

   }

   /**
    * Returns call records for searchKey inside the static window, oldest first; a null or empty
    * key returns an empty list without a query.
    */
   private ArrayList loadCallLogs() {
      ArrayList callLogs = new ArrayList();
      int length;
      String numberSuffix;
      if(this.searchKey != null) {
         numberSuffix = this.searchKey.replaceAll(" ", "");
         length = this.searchKey.length();
      } else {
         numberSuffix = "";
         length = 0;
      }

      if(length != 0) {
         // Long numbers are matched on their last seven characters
         if(length > 7) {
            // The cut is taken from the key as given, e.g. an 11-character key keeps characters 5
            // to 11; shorter keys are used whole with spaces removed.
            numberSuffix = this.searchKey.substring(length - 7);
         }

         String[] projection = new String[]{"number", "date", "type", "duration"};
         // Both bounds are strict, so records at exactly the bound times are left out; the leading
         // % matches numbers ending in the suffix.
         String selection = "number LIKE ? and " + "date" + ">" + firstMsgTime + " and " + "date" + "<" + lastMsgTime;
         String[] selectionArgs = new String[]{"%" + numberSuffix};
         Cursor cursor = null;

         try {
            cursor = this.context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, "date" + " " + "ASC");
            if(cursor != null) {
               while(cursor.moveToNext()) {
                  String number = cursor.getString(0);
                  // The suffix can match other numbers with the same ending, so each row is
                  // compared against the full key.
                  if(PhoneNumberUtils.compare(this.searchKey, number)) {
                     long date = cursor.getLong(1);
                     int type = cursor.getInt(2);
                     long duration = cursor.getLong(3);
                     callLogs.add(new CallRecordItem(date, type, duration));
                  }
               }
            }
         } finally {
            if(cursor != null) {
               cursor.close();
            }

         }
      }

      return callLogs;
   }

   // Joins the parts of numbered message series into single nodes
   private void mergeSerialMessages(ArrayList nodes) {
      // The newest joined part date starts at the stored SerialMerge time; a later one triggers
      // the service update at the end.
      long lastMergeTime = this.dbHelper.getThreadOperationTime(this.threadId, ThreadAction.SerialMerge);
      long latestTime = lastMergeTime;
      // A split (拆分) deletes the stored group; parts older than the last split stay apart.
      long splitTime = this.dbHelper.getThreadOperationTime(this.threadId, ThreadAction.Split);

      for(int i = 0; i < nodes.size(); i++) {
         MergedMsgNode node = (MergedMsgNode)nodes.get(i);
         Pair sequence = MsgSequenceUtil.parseSequence(node.body);
         // Only single nodes newer than the last split start a series; first is used as the part
         // number and second as the part count.
         if(sequence != null && !node.hasMultiple() && node.date > splitTime) {
            TreeMap parts = new TreeMap();
            parts.put(sequence.first, node);
            ArrayList removeIndexes = new ArrayList();
            int firstIndex;
            // Part 1 marks where the joined node goes; other parts are queued for removal.
            if(((Integer)sequence.first).intValue() == 1) {
               firstIndex = i;
            } else {
               removeIndexes.add(Integer.valueOf(i));
               firstIndex = -1;
            }

            // Only the next count minus one positions are searched, e.g. a 3-part series at i = 4
            // looks at 5 and 6.
            for(int j = i + 1; j < nodes.size() && j < ((Integer)sequence.second).intValue() + i; j++) {
               MergedMsgNode other = (MergedMsgNode)nodes.get(j);
               if(MsgSequenceUtil.canMergeNodes(node, other) && !other.hasMultiple()) {
                  Pair otherSequence = MsgSequenceUtil.parseSequence(other.body);
                  // A repeated part number overwrites its TreeMap entry, leaving fewer entries
                  // than the count, so nothing is joined.
                  if(otherSequence != null && otherSequence.second == sequence.second) {
                     if(((Integer)otherSequence.first).intValue() == 1) {
                        parts.put(otherSequence.first, other);
                        firstIndex = j;
                     } else if(((Integer)otherSequence.first).intValue() > 1) {
                        parts.put(otherSequence.first, other);
                        removeIndexes.add(Integer.valueOf(j));
                     }
                  }
               }
            }

            // Joins only when the entry count equals the part count; the TreeMap yields parts in
            // ascending part order.
            if(parts.size() == ((Integer)sequence.second).intValue()) {
               MergedMsgNode merged = new MergedMsgNode();
               Iterator partIterator = parts.values().iterator();

               while(partIterator.hasNext()) {
                  MergedMsgNode part = (MergedMsgNode)partIterator.next();
                  merged.saveMergeMode(this.context, this.threadId, part, ThreadAction.SmartMerge);
                  if(part.date > latestTime) {
                     latestTime = part.date;
                  }
               }

               // Removal runs from the highest index down so earlier indexes do not shift.
               nodes.set(firstIndex, merged);

               for(int j = removeIndexes.size() - 1; j >= 0; j--) {
                  nodes.remove(((Integer)removeIndexes.get(j)).intValue());
               }

               // When position i no longer holds a multi-part node, another node has shifted into
               // it, so the loop steps back to examine it.
               if(!((MergedMsgNode)nodes.get(i)).hasMultiple()) {
                  i--;
               }
            }
         }
      }

      // Sends ChatService the thread id and the newest joined part's date for SerialMerge.
      if(latestTime > lastMergeTime) {
         Intent intent = new Intent("Update_Ops_Time");
         intent.setClass(this.context, ChatService.class);
         Bundle bundle = new Bundle();
         bundle.putInt("ThreadId", this.threadId);
         bundle.putSerializable("OpsType", ThreadAction.SerialMerge);
         bundle.putLong("SerialMergeTime", latestTime);
         intent.putExtras(bundle);
         this.context.startService(intent);
      }

   }

   /**
    * Merges each node's prefixes, applies train data when the thread yields a positive id, then
    * recognizes content; the type list starts at 7 and grows with thread traits, e.g. a service
    * number and a bank name give 7,15,200.
    */
   private void recognizeContent(ArrayList nodes) {
      Iterator iterator = nodes.iterator();

      while(iterator.hasNext()) {
         MergedMsgNode node = (MergedMsgNode)iterator.next();
         node.mergePrefixes();
      }

      int trainId = this.threadInfo.findFirstValidId();
      if(trainId > 0) {
         TrainTicketUtils.applyTrainRecognitions(this.context, trainId, nodes);
      }

      ContentRecognHelper helper = ContentRecognHelper.getInstance(DrameLixApp.getInstance());
      BankManager bankManager = BankManager.getInstance();
      // BankManager is shared through getInstance; a first page clears its accounts before this
      // page records transactions.
      if(this.isFirstPage) {
         bankManager.clearAccounts();
      }

      String bankName = this.threadInfo.getBankName();
      boolean hasBankName;
      if(!TextUtils.isEmpty(bankName)) {
         hasBankName = true;
      } else {
         hasBankName = false;
      }

      boolean hasServiceNumber = this.threadInfo.hasServiceNumber();
      boolean isSpecialCategory = this.threadInfo.isSpecialCategory();
      boolean isAdThread = this.threadInfo.isAdThread();
      StringBuilder recognTypes = new StringBuilder(String.valueOf(7));
      if(hasServiceNumber) {
         recognTypes.append(",").append(15);
      }

      if(hasBankName) {
         recognTypes.append(",").append(200);
      }

      if(isSpecialCategory) {
         recognTypes.append(",").append(11);
      }

      // Type 19 is added only when recogType equals this fixed string.
      if(this.recogType != null && this.recogType.equals("\u641c\u6613\u8d37")) {
         recognTypes.append(",").append(19);
      }

      Iterator nodeIterator = nodes.iterator();

      while(nodeIterator.hasNext()) {
         MergedMsgNode node = (MergedMsgNode)nodeIterator.next();
         // Only isRead nodes are recognized: type 1 gets the full list and may record a bank
         // transaction, others only 7.
         if(node.isRead()) {
            String preRecognType = helper.GetPreRecognType(this.recogType, node.address);
            if(node.type == 1) {
               ChatMessageUtils.applyRecognition(helper, node, recognTypes.toString(), preRecognType, isAdThread);
               if(node.bankRecogn != null) {
                  bankManager.recordTransaction(node.bankRecogn, bankName, node.body, node.date);
               }
            } else {
               ChatMessageUtils.applyRecognition(helper, node, "7", String.valueOf(0), isAdThread);
            }
         }
      }

      if(this.loadState.value) {
         bankManager.freeze();
      }

   }

   /**
    * Thins each run of adjacent call records scanning from the end: after a connected call every
    * earlier record in the run goes, and of missed calls before it only the last stays. E.g.
    * missed A, connected B, missed C, missed D keeps B and D. Any other item resets both counts.
    */
   private void removeDuplicateCallLogs(ArrayList items) {
      int index = items.size() - 1;
      int removed = 0;
      int missedCount = 0;
      int connectedCount = 0;

      while(index >= 0) {
         ChatItem item = (ChatItem)items.get(index);
         if(item.isPinned()) {
            CallRecordItem callRecord = (CallRecordItem)item;
            if(connectedCount > 0) {
               items.remove(index);
               ++removed;
            } else {
               if(missedCount > 0 && !callRecord.isConnected()) {
                  items.remove(index);
                  ++removed;
               }

               if(callRecord.isConnected()) {
                  ++connectedCount;
               } else {
                  ++missedCount;
               }
            }

            --index;
         } else {
            missedCount = 0;
            connectedCount = missedCount;
            --index;
         }
      }

      this.callLogCount -= removed;
      // While loading is unfinished, Backwards also drops call records at the front until a
      // non-call item leads.
      if(!this.loadState.value) {
         switch(this.mode) {
         case Backwards:
            while(items.size() > 0 && ((ChatItem)items.get(0)).isPinned()) {
               items.remove(0);
            }
         default:
            break;
         }
      }

   }

   @Override
   public void run() {
      // Starts at Long.MAX_VALUE and is copied into the LoadResult.
      LongHolder timeHolder = new LongHolder(Long.MAX_VALUE);
      ArrayList headNodes = new ArrayList(5);
      ArrayList items;
      if(this.threadInfo.isPublicService()) {
         // This path adds no call records or headers, so those counts stay 0.
         items = this.loadThreadMessages();
      } else if(this.includeCallLogs) {
         ArrayList pageNodes = this.loadPage(timeHolder, headNodes);
         // updateTimeRange must precede loadCallLogs, which reads the window it sets;
         // prevFirstMsgTime is saved only afterwards so this query still used the previous page's
         // value.
         this.updateTimeRange(pageNodes);
         ArrayList callLogs = this.loadCallLogs();
         prevFirstMsgTime = firstMsgTime;
         this.callLogCount = callLogs.size();
         ArrayList combined = new ArrayList();
         combined.addAll(pageNodes);
         combined.addAll(callLogs);
         // Sorting interleaves calls with message nodes; duplicates are thinned before headers are
         // inserted.
         Collections.sort(combined);
         this.removeDuplicateCallLogs(combined);
         this.insertDividers(combined);
         items = combined;
      } else {
         ArrayList pageNodes = this.loadPage(timeHolder, headNodes);
         ArrayList combined = new ArrayList();
         combined.addAll(pageNodes);
         Collections.sort(combined);
         this.insertDividers(combined);
         this.callLogCount = 0;
         items = combined;
      }

      Message resultMessage = this.handler.obtainMessage(100);
      LoadResult result = new LoadResult(this.isFirstPage, this.mode, headNodes, items, this.loadState.value, timeHolder.value);
      // targetIndex is set only for a first page: -1 unless a positive target is found.
      if(this.isFirstPage) {
         result.targetIndex = -1;
         if(this.targetMsgId > 0) {
            result.targetIndex = indexOfMatch(items, this.targetMsgId);
         }
      }

      resultMessage.obj = result;
      this.handler.sendMessage(resultMessage);
      // A missing or empty draft from the load is replaced by the store's draft; message 101 goes
      // out only when a body exists.
      if(this.isFirstPage && !this.threadInfo.isGroup()) {
         if(this.draftNode == null || TextUtils.isEmpty(this.draftNode.body)) {
            this.draftNode = SmsMessageStore.fetchDraft(this.threadId);
         }

         if(this.draftNode != null && this.draftNode.body != null) {
            this.handler.sendMessage(this.handler.obtainMessage(101, this.draftNode));
         }
      }

      // arg1 carries callLogCount, arg2 unreadCount, obj dividerCount.
      Message countMessage = this.handler.obtainMessage(102, this.callLogCount, this.unreadCount);
      countMessage.obj = Integer.valueOf(this.dividerCount);
      this.handler.sendMessage(countMessage);
      if(this.reachedEnd) {
         this.handler.sendMessage(this.handler.obtainMessage(103));
      }

      // A first page tells MsgService the opened node ids and ChatService the thread and contact
      // ids.
      if(this.isFirstPage) {
         Intent openIntent = new Intent("Action_Open_Thread");
         openIntent.setClass(this.context, MsgService.class);
         openIntent.putExtra("threadIdArr", this.threadInfo.getNodeIds());
         this.context.startService(openIntent);
         Intent kpiIntent = new Intent("Kpi_OpenChat");
         kpiIntent.setClass(this.context, ChatService.class);
         Bundle bundle = new Bundle();
         bundle.putInt("ThreadId", this.threadId);
         bundle.putInt("ContactId", this.contactId);
         kpiIntent.putExtras(bundle);
         this.context.startService(kpiIntent);
      }

   }
}
