package com.dramelix.bean;

import com.dramelix.threadchat.ThreadAction;

/**
 * One stored merge group of a thread (a mergesplit row): the message ids and how they were merged.
 */
public class MergeGroup {

	private final int[] msgIds;
	private final ThreadAction mergeMode;

	public MergeGroup(int[] msgIds, ThreadAction mergeMode) {
		this.msgIds = msgIds;
		this.mergeMode = mergeMode;
	}

	public int[] getMsgIds() {
		return msgIds;
	}

	public ThreadAction getMergeMode() {
		return mergeMode;
	}
}
