/*
 * Loads one thread's messages, joins split messages back into whole ones, then either saves them
 * as train tickets or runs content recognition over them for bank-transaction statistics,
 * depending on the kind. run does this work, sorts the result and posts one message to the
 * handler. Kinds other than those two are merged and sorted but neither saved nor reported.
 */
package com.dramelix.vr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.bean.MsgNode;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.kernel.PubNumRecognizer;
import com.dramelix.threadchat.MessageUtils;
import com.dramelix.util.MergeRules;
import com.dramelix.util.MergeUpdater;
import com.dramelix.util.MsgDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public final class RecognitionTask implements Runnable {
    private final Context context;
    private final Handler handler;
    private final int threadId;
    private final String sender;
    private final CallLogItem kind;
    
    public RecognitionTask(
            Context context, Handler handler, int threadId, String sender, CallLogItem kind) {
        this.context = context;
        this.handler = handler;
        this.threadId = threadId;
        this.sender = sender;
        this.kind = kind;
    }
    /**
     * Only messages whose msgType is 1 are kept, each starting as an unmerged node.
     */
    @SuppressLint("UseSparseArrays")
    private ArrayList<MergedMsgNode> mergeNodes() {
        ArrayList<MergedMsgNode> nodes = new ArrayList<MergedMsgNode>();
        for (MsgNode msg : (ArrayList<MsgNode>) MsgDbHelper.loadMessages(context, threadId, false)) {
            if (msg.msgType == 1) {
                nodes.add(new MergedMsgNode(msg, false));
            }
        }
        
        // Join the parts of a split message, ordered by part index, into one node
        for (int i = 0; i < nodes.size(); ++i) {
            MergedMsgNode first = nodes.get(i);
            // The pair is used as part number first and part total second.
            Pair<Integer, Integer> firstRange = MergeRules.parsePartIndex(first.body);
            
            if (firstRange != null && !first.isMerged()) {
                TreeMap<Integer, MergedMsgNode> nodesInRange = new TreeMap<Integer, MergedMsgNode>();
                nodesInRange.put(firstRange.first, first);
                
                int mergedNodeIdx = -1;
                ArrayList<Integer> indicesToRemove = new ArrayList<Integer>();
                
                // The node for part 1 is where the merged node will go; every other part is marked
                // for removal.
                if (firstRange.first == 1) {
                    mergedNodeIdx = i;
                } else {
                    indicesToRemove.add(i);
                }
                
                // Only the next total-minus-one positions are searched: for a 3-part message at i
                // = 4 that is j = 5 and 6, so parts lying further away are never gathered.
                for (int j = i + 1; j < nodes.size() && j < firstRange.second + i; ++j) {
                    MergedMsgNode next = nodes.get(j);
                    // Skips nodes the merge rules reject or that already belong to an earlier
                    // group.
                    if (!MergeRules.canMerge(first, next) || next.isMerged()) {
                        continue;
                    }
                    
                    Pair<Integer, Integer> nextRange = MergeRules.parsePartIndex(next.body);
                    // Only parts that claim the same total join the group; a repeated part number
                    // overwrites its earlier entry in the map and so shrinks the count.
                    if (nextRange != null && nextRange.second == firstRange.second) {
                        if (nextRange.first == 1) {
                            nodesInRange.put(nextRange.first, next);
                            mergedNodeIdx = j;
                        } else if (nextRange.first > 1) {
                            nodesInRange.put(nextRange.first, next);
                            indicesToRemove.add(j);
                        }
                    }
                }
                
                // Unless as many distinct part numbers as the total were gathered, the group is
                // dropped and its nodes stay unmerged.
                if (nodesInRange.size() != firstRange.second) {
                    continue;
                }
                
                MergedMsgNode merged = new MergedMsgNode();
                // The TreeMap yields parts in ascending part number, so they are added 1, 2, 3
                // whatever order they arrived in.
                for (MergedMsgNode n : nodesInRange.values()) {
                    merged.addPart(n);
                }
                nodes.set(mergedNodeIdx, merged);
                
                // Removes from the highest index down so the indices still waiting to be removed
                // keep pointing at the right nodes.
                for (int k = indicesToRemove.size() - 1; k >= 0; --k) {
                    nodes.remove(indicesToRemove.get(k).intValue());
                }
                
                // A different node moved into position i, so look at it again
                if (!nodes.get(i).isMerged()) {
                    i--;
                }
            }
        }
        
        // Every node, merged or not, is finalized before it is saved or recognized.
        for (MergedMsgNode node : nodes) {
            node.finishMerge();
        }
        
        switch (kind) {
        case TrainTicket:
            MergeUpdater.saveTrainTickets(context, threadId, nodes);
            break;
        case BankTransaction:
            final ContentRecognHelper cache = ContentRecognHelper.getInstance(
                    DrameLixApp.getAppContext(), "/data/data/com.dramelix/cache/analyse.db");
            final RecognitionStats stats = RecognitionStats.getInstance();
            // Results are recorded between beginBatch and endBatch, each tagged with the id
            // pubRecognize returns for the sender; nodes with no recognition result are left out.
            stats.beginBatch();
            final String pubNumId = PubNumRecognizer.getInstance().pubRecognize(sender);
            for (MergedMsgNode node : nodes) {
                MessageUtils.recognizeContent(cache, node, "200", String.valueOf(0), false);
                if (node.recognResult != null) {
                    stats.record(node.recognResult, pubNumId, node.body, node.date);
                }
            }
            stats.endBatch();
            break;
        default:
            break;
        }
        return nodes;
    }
    
    @Override
    public void run() {
        final ArrayList<MergedMsgNode> nodes = mergeNodes();
        // Nodes are sorted by their natural order after merging and saving, so only the handler
        // sees the sorted list.
        Collections.sort(nodes);
        
        switch (kind) {
        case TrainTicket:
            // Train tickets are posted as message 100 carrying the sorted list.
            final Message msg = handler.obtainMessage(100);
            msg.obj = nodes;
            handler.sendMessage(msg);
            break;
        case BankTransaction:
            // Bank transactions send only an empty message 0, because their results went to the
            // statistics instead.
            handler.sendEmptyMessage(0);
            break;
        default:
            break;
        }
    }
}
