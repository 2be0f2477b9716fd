/*
 * Builds one thread's message list for one recognition type and reports the result to a Handler.
 * collectMergedNodes reads the thread's messages and keeps those of type 1. It stitches numbered
 * parts into single MergedMsgNode entries, merges prefixes, and then runs train or bank
 * recognition. run() sorts the list and posts it as message 100 for train tickets. The bank path
 * fills the BankManager singleton and posts empty message 0. Other types post nothing.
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
import com.dramelix.threadchat.ChatMessageUtils;
import com.dramelix.util.MsgSequenceUtil;
import com.dramelix.util.SmsMessageStore;
import com.dramelix.util.TrainTicketUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public final class MsgMergeTask implements Runnable {

	// 上下文
	private final Context context;
	// 处理程序回调 消息回调实现
	private final Handler handler;
	// 处理类型
	private final TicketType recognizeType;
	// 会话ID
	private final int threadId;
	/**
	 * Sender number; it is used only to pick the public-number type passed to BankManager.
	 */
	private final String pubNumber;

	/**
	 * 构造器
	 */
	public MsgMergeTask(Context context, Handler handler, int threadId,
			String pubNumber, TicketType recognizeType) {
		this.context = context;
		this.handler = handler;
		this.threadId = threadId;
		this.pubNumber = pubNumber;
		this.recognizeType = recognizeType;
	}

	/**
	 * 收集融合的消息节点
	 */
	@SuppressLint("UseSparseArrays")
	private ArrayList collectMergedNodes() {
		ArrayList msgList = new ArrayList();
		
		// 读取原始数据
		ArrayList rawList = SmsMessageStore.fetchThreadMessages(this.context,this.threadId, false);
		for(int i = 0;i < rawList.size();i++)
		{
			MsgNode node = (MsgNode) rawList.get(i);
			// Only type-1 messages enter the list; others are dropped before merging.
			if (node.type == 1) 
			{
				msgList.add(new MergedMsgNode(node, false));
			}
		}
		
		// 合并列表之间的多项记录
		for(int i = 0;i < msgList.size();i++)
		{
			MergedMsgNode firstNode = (MergedMsgNode) msgList.get(i);
			// The pair is used as (part number, part count); a body without one yields null and
			// stays a plain entry.
			Pair pair = MsgSequenceUtil.parseSequence(firstNode.body);
			if (pair == null || firstNode.hasMultiple()) 
			{
				continue;
			}
			TreeMap multiSortedMap = new TreeMap();
			multiSortedMap.put(pair.first, firstNode);
			int firstSortKey = -1;
			ArrayList positions = new ArrayList();
			// Part 1's index becomes the slot for the merged node, and every other part's index is
			// queued for removal.
			if (((Integer) pair.first).intValue() == 1) {
				firstSortKey = i;
			} else {
				positions.add(Integer.valueOf(i));
			}

			// Only the next count - 1 entries are scanned; for part 2 of 3 at index 4, indices 5
			// and 6 are checked.
			for (int n = i + 1; (n < msgList.size())
					&& (n < i + ((Integer) pair.second).intValue()); n++) 
			{
				MergedMsgNode secondNode = (MergedMsgNode) msgList.get(n);
				if (!MsgSequenceUtil.canMergeNodes(firstNode, secondNode))continue;
				if (secondNode.hasMultiple()) 
				{
					continue;
				}
				Pair secondPair = MsgSequenceUtil.parseSequence(secondNode.body);
				if (secondPair == null) 
				{
					continue;
				}

				if (secondPair.second != pair.second) 
				{
					continue;
				}

				if (((Integer) secondPair.first).intValue() == 1) 
				{
					multiSortedMap.put(secondPair.first, secondNode);
					firstSortKey = n;
					continue;
				}
				if (((Integer) secondPair.first).intValue() <= 1) 
				{
					continue;
				}
				
				multiSortedMap.put(secondPair.first, secondNode);
				positions.add(Integer.valueOf(n));
			}

			// Merging happens only when every part was found; the TreeMap yields parts in
			// part-number order, so 1/3, 2/3 and 3/3 are concatenated in that order.
			if (multiSortedMap.size() == ((Integer) pair.second).intValue()) {
				MergedMsgNode mergedNode = new MergedMsgNode();
				for (Iterator iter = multiSortedMap.values().iterator(); iter
						.hasNext();) {
					MergedMsgNode part = (MergedMsgNode) iter.next();
					mergedNode.addAllFrom(part);
				}
				msgList.set(firstSortKey, mergedNode);
				int posCount = positions.size();
				// Positions were added in ascending order, so removing from the end keeps the
				// remaining indices valid.
				for (int posIndex = posCount - 1; posIndex >= 0; posIndex--) {
					msgList.remove(((Integer) positions.get(posIndex)).intValue());
				}
				// If the entry now at i is not merged, a part was removed from i and a new entry
				// slid in, so i is stepped back to examine it again.
				MergedMsgNode currentNode = (MergedMsgNode) msgList.get(i);
				if (!currentNode.hasMultiple())
					--i;

			}
		}

		// 合并片段消息
		Iterator itor = msgList.iterator();
		while (itor.hasNext()) 
		{
			MergedMsgNode curNode = (MergedMsgNode) itor.next();
			curNode.mergePrefixes();
		}

		//处理不同类型进行相应处理
		switch (recognizeType) {
		case TrainTicket:
			TrainTicketUtils.applyTrainRecognitions(this.context,
					this.threadId, msgList);
			break;

		case BankTransaction:
			ContentRecognHelper helper = ContentRecognHelper
					.getInstance(DrameLixApp.getInstance());

			BankManager manager = BankManager.getInstance();
			// Accounts are cleared before any transaction is recorded, and freeze runs after the
			// last one.
			manager.clearAccounts();
			String pubType = PubNumRecognizer.getInstance().pubRecognize(
					this.pubNumber);
			Iterator iter = msgList.iterator();
			while (iter.hasNext()) {
				MergedMsgNode node = (MergedMsgNode) iter.next();
				ChatMessageUtils.applyRecognition(helper, node,
						"200", String.valueOf(0), false);

				// Only nodes that the recognition pass gave a bankRecogn are recorded, with their
				// body and date.
				if (node.bankRecogn != null) {
					manager.recordTransaction(node.bankRecogn,
							pubType, node.body, node.date);
				}
			}
			manager.freeze();
			break;
		}

		return msgList;
	}

	/**
	 * 任务执行
	 */
	@Override
	public void run() {
		ArrayList msgList = collectMergedNodes();
		Collections.sort(msgList);

		switch (recognizeType) {
		default:
			return;
		case TrainTicket:
			Message msg = handler.obtainMessage(100);
			msg.obj = msgList;
			handler.sendMessage(msg);
			break;

		case BankTransaction:
			handler.sendEmptyMessage(0);
			break;
		}

	}
}
