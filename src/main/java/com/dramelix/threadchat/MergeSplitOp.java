package com.dramelix.threadchat;

/**
 * One merge or split made in merge-split mode, kept by MergeSplitTransaction until the user
 * confirms. A split holds one part (the first); a merge holds both parts.
 */
class MergeSplitOp {
	final TransactionKind kind;
	final int threadId;
	final int[] firstIds;
	final long firstTime;
	final String firstText;
	final int[] secondIds;
	final long secondTime;
	final String secondText;
	final int position;

	MergeSplitOp(TransactionKind kind, int threadId, int[] msgIds, long time, String text, int position) {
		this(kind, threadId, msgIds, time, text, new int[0], 0L, null, position);
	}

	MergeSplitOp(TransactionKind kind, int threadId, int[] firstIds, long firstTime, String firstText,
			int[] secondIds, long secondTime, String secondText, int position) {
		this.kind = kind;
		this.threadId = threadId;
		this.firstIds = firstIds;
		this.firstTime = firstTime;
		this.firstText = firstText;
		this.secondIds = secondIds;
		this.secondTime = secondTime;
		this.secondText = secondText;
		this.position = position;
	}
}
