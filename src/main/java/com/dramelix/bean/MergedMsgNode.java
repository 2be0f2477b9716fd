/*
 * Combines one or more MsgNode messages into a single item of the thread chat list. addNode is the
 * single path by which messages enter: the two non-default constructors, saveMergeMode and
 * addAllFrom all go through it. The first node added copies its header fields into this object.
 * Later nodes extend the body, the min/max time range, the unread flag and the per-part lengths.
 * In group mode only the first node is kept in nodes, and the others are sorted by type into
 * pending and sent lists, which takePending later updates. Outside helpers fill the public
 * recognition fields, and resolveType and getViewType map those fields to a view code.
 */
package com.dramelix.bean;

import android.content.Context;
import android.util.Pair;

import com.dramelix.DrameLixApp;
import com.dramelix.kernel.AdRecognizer.AdMulItemData;
import com.dramelix.kernel.AdRecognizer.AdSingleItemData;
import com.dramelix.kernel.CommonRecognSubItem;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.kernel.ContentRecognHelper.BankRecogn;
import com.dramelix.kernel.ContentRecognHelper.OweRecogn;
import com.dramelix.kernel.ContentRecognHelper.PlaneRecogn;
import com.dramelix.kernel.ContentRecognHelper.ReplyRecogn;
import com.dramelix.kernel.ContentRecognHelper.SYDRecogn;
import com.dramelix.kernel.ContentRecognHelper.TrainChangeRecogn;
import com.dramelix.kernel.ContentRecognHelper.TrainRecogn;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.threadchat.ChatMessageUtils;
import com.dramelix.threadchat.ChatItem;
import com.dramelix.threadchat.ThreadAction;
import com.dramelix.util.IntHolder;
import com.dramelix.util.MsgSequenceUtil;
import com.dramelix.util.TrainTicketUtils;
import com.dramelix.util.TrainInfo;
import com.dramelix.util.SeatStatus;
import com.dramelix.util.InfoJsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergedMsgNode extends MsgNode implements ChatItem, Serializable {
    private final int initialCapacity = 5;
    public boolean hasUnread;
    private ThreadAction mergeMode = ThreadAction.None;
    /**
     * Both bounds stay 0 until the first addNode, which sets them to that node's date; later adds
     * only widen the range.
     */
    private long minTime = 0, maxTime = 0;
    private boolean flagged = false;
    /**
     * In normal mode this holds every added node in insertion order; in group mode it holds at
     * most the first node, which acts as the summary.
     */
    private List<MsgNode> nodes = new ArrayList<MsgNode>(initialCapacity);
    private boolean expanded = false;
    /**
     * Filled only in group mode, by nodes of type 4 or 6; takePending removes entries by msgId.
     */
    private List<MsgNode> pendingNodes = new ArrayList<MsgNode>();
    private List<MsgNode> sentNodes = new ArrayList<MsgNode>();
    private TrainInfo trainInfo = null;
    /**
     * Set by setTrainInfo to one Normal entry per seat; buildSubNodes hands it to each sub-node
     * together with a running offset.
     */
    public SeatStatus[] partStates = null;
    public ReplyRecogn[] replyRecogns = null;
    public BankRecogn bankRecogn = null;
    public SYDRecogn sydRecogn = null;
    public OweRecogn oweRecogn = null;
    public PlaneRecogn planeRecogn = null;
    public CommonRecognSubItem[] commonRecogns = null;
    public AdSingleItemData adSingleItem = null;
    public AdMulItemData adMultiItem = null;
    /**
     * Normal mode stores one length per added body; group mode stores only the first body's
     * length; mergePrefixes may replace the whole list.
     */
    private ArrayList<Integer> partLengths = new ArrayList<Integer>(
            initialCapacity);
    /**
     * Fixed at construction; it decides how addNode, removeNodes and the name field behave.
     */
    private final boolean groupMode;

    /**
     * Starts empty with body "" and no nodes, so getFirstNode returns null and getNodeIds returns
     * an empty array.
     */
    public MergedMsgNode() {
        super();
        this.body = "";
        groupMode = false;
    }

    public MergedMsgNode(MsgNode node, boolean unread) {
        super();
        groupMode = false;
        addNode(node, unread);
    }

    public MergedMsgNode(MsgNode node, boolean unread, boolean groupWithProperties) {
        super();
        groupMode = groupWithProperties;
        addNode(node, unread);
    }

    /**
     * For type 1, the first non-null recognition in the order train, bank, SYD, owe, plane,
     * common, single ad, multi ad picks codes 5 to 10, 12 or 13, and none picks 0; any other type
     * gives 1.
     */
    private int resolveType() {
        if (type == 1) {
            if (trainInfo != null)
                return 5;
            else if (bankRecogn != null)
                return 6;
            else if (sydRecogn != null)
                return 7;
            else if (oweRecogn != null)
                return 8;
            else if (planeRecogn != null)
                return 9;
            else if (commonRecogns != null)
                return 10;
            else if (adSingleItem != null)
                return 12;
            else if (adMultiItem != null)
                return 13;
            else
                return 0;
        } else
            return 1;
    }

    private int[] idsOf(List<MsgNode> src) {
        int n = src.size();
        int[] ret = new int[n];
        for (int i = 0; i < n; ++i) {
            ret[i] = src.get(i).msgId;
        }
        return ret;
    }

    @Override
    public int getGroupId() {
        return threadId;
    }

    /**
     * In group mode this is the summary node that was added first.
     */
    public MsgNode getFirstNode() {
        if (nodes.size() > 0)
            return nodes.get(0);
        return null;
    }

    /**
     * Compares this item's date, which is the first node's date and not maxTime, using comparisons
     * rather than subtraction, so large long values cannot overflow the sign.
     */
    public int compareTime(ChatItem another) {
        long otherTime = another.getTimestamp();
        if (date < otherTime)
            return -1;
        else if (date == otherTime)
            return 0;
        else
            return 1;
    }

    /**
     * Finds the pending entry with the same msgId and copies the new type onto it. A new type of 2
     * moves the entry to sentNodes and appends its name, e.g. "A" becomes "A, B". Any other
     * matching type just drops the entry. It returns null when no entry matches or when the
     * incoming type is still 4 or 6.
     */
    public MsgNode takePending(MsgNode node) {
        if (node.type == 4
                || node.type == 6)
            return null;

        int n = pendingNodes.size();
        for (int i = 0; i < n; ++i) {
            MsgNode current = pendingNodes.get(i);
            if (current.msgId == node.msgId) {
                current.type = node.type;

                // 移动到合并列表
                if (node.type == 2) {
                    sentNodes.add(current);
                    if (name != null && name.length() != 0)
                        name += ", " + current.name;
                    else
                        name = current.name;
                }
                // Removing at i is safe because the method returns right away, before the shifted
                // indices are used.
                pendingNodes.remove(i);
                return current;
            }
        }
        return null;
    }

    public List<MergedMsgNode> buildSubNodes(Context context, int threadId,
                                             String address) {
        ArrayList<MergedMsgNode> result = new ArrayList<MergedMsgNode>();
        int offset = 0;// 当前属性在partStates之中的下标
        SmsDatabaseHelper db = SmsDatabaseHelper.getInstance(context);

        db.deleteMergeSplitByMsgIds(this.threadId, getNodeIds());

        int[] undones = db.getTodoMsgIdsByThread(threadId);
        // binarySearch below needs a sorted array; on unsorted input its result is undefined.
        Arrays.sort(undones);
        ContentRecognHelper rcgHelper = DrameLixApp.getInstance()
                .getRecognHelper();

        for (MsgNode msgNode : nodes) {
            boolean unread = (Arrays.binarySearch(undones, msgNode.msgId) >= 0);
            MergedMsgNode merged = new MergedMsgNode(msgNode, unread);
            TrainTicketUtils.applySeatStates(context, address, merged,
                    partStates, offset);
            if (merged.partStates != null)
                offset += merged.partStates.length;

            ChatMessageUtils.applyRecognition(rcgHelper, merged, "200,7",
                    rcgHelper.GetPreRecognType(merged.name, address), false);

            result.add(merged);
        }
        return result;
    }

    /**
     * Does nothing when other is empty. Otherwise it stores both id sets with the later of the two
     * max times and the joined bodies, then absorbs other's nodes. The ids are read before addNode
     * runs, so ids1 holds only this node's own messages.
     */
    public void saveMergeMode(Context context, int threadId,
                              MergedMsgNode other, ThreadAction mode) {
        if (other.nodes.size() == 0)
            return;

        SmsDatabaseHelper dbhelper = SmsDatabaseHelper.getInstance(context);

        long maxtime = other.getMaxTime();
        if (maxtime < maxTime)
            maxtime = maxTime;

        int[] ids1 = getNodeIds();
        int[] ids2 = other.getNodeIds();
        dbhelper.saveCombinedMergeGroup(threadId, ids1, ids2, mode, type, maxtime,
                body + other.body);

        mergeMode = mode;
        for (MsgNode node : other.nodes)
            addNode(node, other.hasUnread);
    }

    /**
     * Records one collection entry per node; each call reads the clock again, so the timestamps
     * can differ slightly between entries.
     */
    public void sendAll(DrameLixApp app, int subId, int state, String address,
                        String name, int simId) {
        for (MsgNode sub : nodes) {
            app.addCollection(app, subId, state, sub.msgId, address, name, sub.body,
                    System.currentTimeMillis(), simId);
        }
    }

    /**
     * Group mode deletes the pending and sent nodes and leaves the merge rows alone. Normal mode
     * deletes every node and then the merge/split rows for their ids.
     */
    public void removeNodes(DrameLixApp app, boolean protectUnsent) {
        if (groupMode) {
            for (MsgNode node : pendingNodes)
                app.deleteMsgNode(node, protectUnsent);
            for (MsgNode node : sentNodes)
                app.deleteMsgNode(node, protectUnsent);
        } else {
            for (MsgNode node : nodes)
                app.deleteMsgNode(node, protectUnsent);
            SmsDatabaseHelper.getInstance(app).deleteMergeSplitByMsgIds(
                    threadId, getNodeIds());
        }
    }

    /**
     * Passes false for unread, so absorbing a sub-node never raises hasUnread.
     */
    public void addAllFrom(MergedMsgNode subnode) {
        for (MsgNode msgNode : subnode.nodes)
            addNode(msgNode, false);
    }

    /**
     * Rejects nested merged nodes so that nodes stays flat. In normal mode, adding "abc" and then
     * "de" gives body "abcde" and part lengths [3, 2]. In group mode the body stays the first
     * node's body.
     */
    public void addNode(MsgNode node, boolean unread) {
        // 检查参数
        if (node instanceof MergedMsgNode)
            throw new IllegalArgumentException(
                    "MergedMsgNode::addNode, IllegalArgumentException");

        // 计算分段情况
        if (node.body != null) {
            if (groupMode) {
                // 时间分组的节点仅保存第一条消息的长度
                if (partLengths.size() == 0)
                    partLengths.add(node.body.length());
            } else
                partLengths.add(node.body.length());
        }

        // The first node supplies every header field. Group mode skips name here because the type
        // branch below sets it.
        if (nodes.isEmpty()) {
            msgId = node.msgId;
            threadId = node.threadId;
            kind = node.kind;
            partMode = node.partMode;
            state = node.state;
            flags = node.flags;
            type = node.type;
            rank = node.rank;
            date = node.date;
            if (!groupMode)
                name = node.name;
            address = node.address;
            body = node.body;
            parts = node.parts;
            simId = node.simId;
            hasUnread = unread;
            maxTime = minTime = date;
        } else {
            if (!groupMode && node.body != null)
                body += node.body;
            if (node.date > maxTime)
                maxTime = node.date;
            if (node.date < minTime)
                minTime = node.date;
            if (unread)
                hasUnread = true;
        }

        // Group mode stores the first node as the summary. Every node, including that first one,
        // is then filed by type: 4 or 6 go to pending, 2 goes to sent and is appended to name, and
        // any other type replaces name.
        if (groupMode) {
            // 添加summary对象
            if (nodes.isEmpty())
                nodes.add(node);

            // 根据状态分别添加
            if (node.type == 4
                    || node.type == 6) {
                pendingNodes.add(node);
            } else if (node.type == 2) {
                sentNodes.add(node);
                // 更新联系人姓名
                if (name != null && name.length() != 0)
                    name += ", " + node.name;
                else
                    name = node.name;
            } else
                name = node.name;
        } else
            nodes.add(node);
    }

    public void setMergeMode(ThreadAction mode) {
        mergeMode = mode;
    }

    /**
     * Replaces any earlier seat states with one Normal entry per seat of the new train info.
     */
    public void setTrainInfo(TrainChangeRecogn recogn) {
        this.trainInfo = new TrainInfo(recogn);
        partStates = new SeatStatus[trainInfo.seats.length];
        for (int i = 0; i < partStates.length; ++i)
            partStates[i] = SeatStatus.Normal;
    }

    public void setTrainInfo(TrainRecogn recogn) {
        this.trainInfo = new TrainInfo(recogn);
        partStates = new SeatStatus[trainInfo.seats.length];
        for (int i = 0; i < partStates.length; ++i)
            partStates[i] = SeatStatus.Normal;
    }

    /**
     * Appends to result without clearing it.
     */
    public void collectNodes(ArrayList<MsgNode> result) {
        result.addAll(nodes);
    }

    // ////////////////////////////////////////////////////////////////////////
    // 实现ChatItem接口
    // ////////////////////////////////////////////////////////////////////////
    @Override
    public void setSelected(boolean sel) {
        flagged = sel;
    }

    /**
     * Always false in group mode, since nodes holds at most one node there.
     */
    public boolean hasMultiple() {
        return nodes.size() > 1;
    }

    @Override
    public boolean hasFlag(int id) {
        for (MsgNode msgNode : nodes)
            if (msgNode.msgId == id) {
                return true;
            }
        return false;
    }

    public int getCount() {
        return nodes.size();
    }

    @Override
    public long getTimestamp() {
        return date;
    }

    @Override
    public boolean isSelectable() {
        return hasUnread;
    }

    @Override
    public boolean isDeletable() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isExpandable() {
        return type == 5;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    /**
     * True when partMode is 0 or a body is present; isHeader returns the inverse.
     */
    @Override
    public boolean isRead() {
        return partMode == 0 || this.body != null;
    }

    @Override
    public boolean isHeader() {
        return !isRead();
    }

    public boolean isGroupMode() {
        return groupMode;
    }

    /**
     * Prefers the pending ids, then the sent ids, and falls back to the single msgId.
     */
    public int[] getIds() {
        return pendingNodes.size() > 0 ? idsOf(pendingNodes)
                : (sentNodes.size() > 0 ? idsOf(sentNodes) : new int[] { msgId });
    }

    public int[] getNodeIds() {
        return idsOf(nodes);
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * partMode 0 uses resolveType; partMode 1 gives 2 for type 1 and 3 otherwise; any other mode
     * uses resolveType, or -1 when body is null.
     */
    @Override
    public int getViewType() {
        switch (partMode) {
            case 0:
                return resolveType();
            case 1:
                return type == 1 ? 2
                        : 3;
            case 2:
            default:
                return body != null ? resolveType() : -1;
        }
    }

    public long getMaxTime() {
        return maxTime;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getSentCount() {
        return sentNodes.size();
    }

    public int getPendingCount() {
        return pendingNodes.size();
    }

    /**
     * Holds the same ids as getNodeIds, formatted by InfoJsonUtils.
     */
    public String getIdsString() {
        int[] ids = new int[nodes.size()];
        for (int i = 0; i < nodes.size(); ++i)
            ids[i] = nodes.get(i).msgId;
        return InfoJsonUtils.intArrayToString(ids);
    }

    /**
     * Keys are the decimal msgIds; if two nodes share an id, the later body wins.
     */
    public Map<String, String> getBodyMap() {
        Map<String, String> result = new HashMap<String, String>(nodes.size());
        for (MsgNode node : nodes)
            result.put(String.valueOf(node.msgId), node.body);

        return result;
    }

    public TrainInfo getTrainInfo() {
        return trainInfo;
    }

    /**
     * Pushes the type down only when exactly one node is held.
     */
    public void setType(int type) {
        this.type = type;
        if (nodes.size() == 1) {
            nodes.get(0).type = type;
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSmartMerge() {
        return mergeMode == ThreadAction.SmartMerge;
    }

    @Override
    public int compareTo(Object another) {
        return compareTime((ChatItem) another);
    }

    // 智能合并时去除各段相同的标签和(1/3)形式的序号，并重新计算各段长度
    public void mergePrefixes() {
        // With fewer than two parts there is nothing to strip.
        int count = nodes.size();
        if (count < 2) {
            return;
        }

        // 首先处理各段带有相同标签的情况
        Pair<String, Integer> tagCat = MsgSequenceUtil.findTrailingTag(nodes.get(0).body);
        ArrayList<String> cutBody = new ArrayList<String>(initialCapacity);
        ArrayList<Integer> cutLens = new ArrayList<Integer>(initialCapacity);
        if (tagCat != null) {
            cutBody.add(nodes.get(0).body.substring(0, tagCat.second));
            cutLens.add(tagCat.second);
            int i = 1;
            while (i < count) {
                Pair<String, Integer> tagCat1 = MsgSequenceUtil.findTrailingTag(nodes.get(i).body);
                if (tagCat1 == null || !tagCat1.first.equals(tagCat.first))
                    break;

                if (i < count - 1) {
                    // 只有当前消息包含这个tag且不是最后一条消息，才取前缀的内容
                    cutBody.add(nodes.get(i).body.substring(0, tagCat1.second));
                    cutLens.add(tagCat1.second);
                } else {
                    // 最后一条消息直接取整个body的内容
                    cutBody.add(nodes.get(i).body);
                    cutLens.add(nodes.get(i).body.length());
                }
                ++i;
            }
        }

        // 处理形如(1/3)的序号，cutBody不完整时重新填充
        IntHolder s = new IntHolder(0);
        IntHolder e = new IntHolder(0);
        // s and e receive the marker's start and end, and the pair holds part number and total.
        // Stripping runs only when the first part is numbered 1 of more than 1.
        Pair<Integer, Integer> sqCat = MsgSequenceUtil.parseSequenceInto(nodes.get(0).body, s, e);
        if (sqCat != null && sqCat.first == 1 && sqCat.second > 1) {
            // When the tag stage did not cover every part, it restarts from the full bodies.
            if (cutBody.size() < count) {
                cutBody.clear();
                cutLens.clear();
                for (MsgNode node : nodes) {
                    cutBody.add(node.body);
                    cutLens.add(node.body.length());
                }
            }

            String value = cutBody.get(0);
            cutBody.set(0, value.substring(0, s.value) + value.substring(e.value));
            // For example, with s=0 and e=5 on a 10-character "(1/2)Hello", the text becomes
            // "Hello" with length 10-5+0=5.
            cutLens.set(0, value.length() - e.value + s.value);

            for (int i = 1; i < count; ++i) {
                Pair<Integer, Integer> sqCat1 = MsgSequenceUtil.parseSequenceInto(
                        cutBody.get(i), s, e);
                if (sqCat1 != null && sqCat1.first == i + 1
                        && sqCat1.second == sqCat.second) {
                    // Later parts drop everything before e, and the scan stops at the first part
                    // whose number or total does not follow on.
                    cutBody.set(i, cutBody.get(i).substring(e.value));
                    cutLens.set(i, cutLens.get(i) - e.value);
                } else
                    break;
            }
        }

        // 各段都处理过时串连起来
        if (cutBody.size() == count) {
            StringBuilder builder = new StringBuilder();
            for (String part : cutBody) {
                builder.append(part);
            }
            body = builder.toString();
            partLengths = cutLens;
        }
    }

    public int[] getPartLengths() {
        int[] ret = new int[partLengths.size()];
        for (int i = 0; i < ret.length; ++i)
            ret[i] = partLengths.get(i);
        return ret;
    }

    /**
     * The text reported for the chat item is the address, not the body.
     */
    @Override
    public String getText() {
        return address;
    }
}
