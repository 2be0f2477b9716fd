/*
 * Records merge and split steps on chat items so they can be rolled back. A caller hands the
 * current list to recordNodes, which keeps serialized copies of the isRead items and, by
 * reference, the items that are neither isRead nor visible, then queues each step through addMerge
 * or addSplit. commit(false) pops the queued steps newest first, rewrites their merge groups
 * through SmsDatabaseHelper, and rebuilds a sorted list from the kept items. hasPending tells
 * whether any step waits.
 */
package com.dramelix.threadchat;

import android.content.Context;


import com.dramelix.bean.MergedMsgNode;
import com.dramelix.os.SmsDatabaseHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Queues merge and split operations along with a snapshot of the list. The operations write their
 * merge groups as they are made; commit(false) undoes them and gives back the snapshot.
 */
class MergeSplitTransaction {
   private final String tag = "MergeSplitTransaction";
   /**
    * Deep copies made by recordNodes, so later changes to the live nodes do not reach the list
    * commit rebuilds.
    */
   private List mergedNodes = new ArrayList();
   /**
    * Kept by reference, not copied: items that are neither isRead nor visible.
    */
   private List plainNodes = new ArrayList();
   private Context context;
   /**
    * Holds MergeSplitOp entries as a stack, so commit undoes the most recent step first.
    */
   private Stack pendingOps = new Stack();
   /**
    * Only stored and returned; commit does not read it.
    */
   private TransactionKind transactionType;

   MergeSplitTransaction(Context context) {
      this.context = context;
   }

   /**
    * With commit set, or with nothing queued, it returns null and the list as it stands is kept.
    * Otherwise it undoes the stored groups and returns the snapshot sorted, in a group thread with
    * the sender's header before every message.
    */
   List commit(boolean commit, boolean group) {
      ArrayList items = null;
      if(!commit && this.pendingOps.size() > 0) {
         SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance(this.context);

         // Popping empties the stack, so a second commit(false) with no new steps returns null.
         while(this.pendingOps.size() > 0) {
            MergeSplitOp op = (MergeSplitOp)this.pendingOps.pop();
            if(op.kind == TransactionKind.Merge) {
               // Clear the stored state of both halves, then save each half that still holds several messages
               int[] allIds = new int[op.firstIds.length + op.secondIds.length];
               int offset = 0;
               int[] firstIds = op.firstIds;

               for(int index = 0; index < firstIds.length; ++index) {
                  allIds[offset] = firstIds[index];
                  ++offset;
               }

               int[] secondIds = op.secondIds;

               for(int index = 0; index < secondIds.length; ++index) {
                  allIds[offset] = secondIds[index];
                  ++offset;
               }

               dbHelper.deleteMergeSplitByMsgIds(op.threadId, allIds);
               // A half of one message is not saved as a group, e.g. firstIds {7} and secondIds
               // {8, 9} leave 7 ungrouped and store 8 and 9 as one DragMerge group.
               if(op.firstIds.length > 1) {
                  dbHelper.saveMergeGroup(op.threadId, op.firstIds, ThreadAction.DragMerge, op.position, op.firstTime, op.firstText);
               }

               if(op.secondIds.length > 1) {
                  dbHelper.saveMergeGroup(op.threadId, op.secondIds, ThreadAction.DragMerge, op.position, op.secondTime, op.secondText);
               }
            } else if(op.kind == TransactionKind.Split) {
               // Only firstIds is used for a split; it is stored again as one DragMerge group.
               dbHelper.saveMergeGroup(op.threadId, op.firstIds, ThreadAction.DragMerge, op.position, op.firstTime, op.firstText);
            }
         }

         ArrayList sorted = new ArrayList();
         Iterator iterator = this.mergedNodes.iterator();

         while(iterator.hasNext()) {
            MergedMsgNode node = (MergedMsgNode)iterator.next();
            sorted.add(node);
         }

         iterator = this.plainNodes.iterator();

         while(iterator.hasNext()) {
            ChatItem item = (ChatItem)iterator.next();
            sorted.add(item);
         }

         // Collections.sort uses the items' own ordering, so copies and plain items end up
         // interleaved whatever order the two lists held.
         Collections.sort(sorted);
         int size = sorted.size();
         // Room for one header per item plus one, e.g. 10 items need at most 20 entries.
         ArrayList withDividers = new ArrayList(size * 2 + 1);
         Iterator sortedIterator = sorted.iterator();

         while(sortedIterator.hasNext()) {
            ChatItem item = (ChatItem)sortedIterator.next();
            if(group && item.isRead()) {
               withDividers.add(new TextOnlyChatItem(item.getText()));
            }

            withDividers.add(item);
         }

         // The sorted list object is reused and refilled with the items and headers in order.
         sorted.clear();
         sorted.ensureCapacity(withDividers.size() + 1);
         sorted.addAll(withDividers);
         items = sorted;
      }

      return items;
   }

   /**
    * Each call pushes one operation, which commit(false) undoes.
    */
   void addSplit(int threadId, int[] msgIds, long time, String text, int position) {
      MergeSplitOp op = new MergeSplitOp(TransactionKind.Split, threadId, msgIds, time, text, position);
      this.pendingOps.push(op);
   }

   /**
    * Pushes one Merge step; the two id arrays with their times and texts are what commit(false)
    * saves again as the two halves, each with position.
    */
   void addMerge(int threadId, int[] firstIds, long firstTime, String firstText, int[] secondIds, long secondTime, String secondText, int position) {
      MergeSplitOp op = new MergeSplitOp(TransactionKind.Merge, threadId, firstIds, firstTime, firstText, secondIds, secondTime, secondText, position);
      this.pendingOps.push(op);
   }

   public void setTransactionType(TransactionKind transactionType) {
      this.transactionType = transactionType;
   }

   // Keeps deep copies of the message nodes through serialization, plus the other non-divider items
   void recordNodes(List items) {
      // Each call appends to mergedNodes and plainNodes without clearing them.
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         ObjectOutputStream output = new ObjectOutputStream(bytes);
         int size = items.size();

         // The first pass writes every isRead item into one buffer; the order of the writes fixes
         // the order of the copies read back.
         for(int index = 0; index < size; ++index) {
            ChatItem item = (ChatItem)items.get(index);
            if(item.isRead()) {
               output.writeObject((MergedMsgNode)item);
            } else if(!item.isVisible()) {
               this.plainNodes.add(item);
            }
         }

         ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
         int index = 0;

         // The second pass reads one object per isRead item of the same list, so reads match
         // writes one to one; the list must not change between the passes.
         while(index < size) {
            ChatItem item = (ChatItem)items.get(index);
            if(item.isRead()) {
               MergedMsgNode copy = (MergedMsgNode)input.readObject();
               this.mergedNodes.add(copy);
            }

            ++index;
         }
      } catch (ClassNotFoundException e) {
         ;
      } catch (IOException e) {
         return;
      }

   }

   /**
    * True when at least one step waits to be undone by commit(false).
    */
   boolean hasPending() {
      boolean pending;
      if(this.pendingOps.size() > 0) {
         pending = true;
      } else {
         pending = false;
      }

      return pending;
   }

   public TransactionKind getTransactionType() {
      return this.transactionType;
   }
}
