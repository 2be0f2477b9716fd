/*
 * Pairs a message id with its checked flag and orders items by ascending msgId, the order that
 * Collections.sort uses in batch deletion.
 */
package com.dramelix.threadchat;

class DeleteItem implements Comparable {
	final int msgId;
	final boolean checked;

	DeleteItem(int msgId, boolean checked) {
		this.msgId = msgId;
		this.checked = checked;
	}

	public int compareById(DeleteItem other) {
		return (this.msgId > other.msgId) ? 1 : ((this.msgId < other.msgId) ? -1 : 0);
	}

	@Override
	public int compareTo(Object another) {
		return this.compareById((DeleteItem) another);
	}
}
