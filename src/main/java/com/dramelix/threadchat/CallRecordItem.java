/*
 * Represents one call-log entry inside a chat thread, built from its time, call type and duration.
 * It answers the ChatItem queries with fixed values: pinned, never selectable, deletable, visible
 * or read, group -1 and view type 4. It renders as a connected or unconnected label plus the
 * formatted time, and it orders against other items by timestamp.
 */
package com.dramelix.threadchat;

import android.provider.CallLog.Calls;

class CallRecordItem implements ChatItem {
	public final int state;
	public final long duration;
	public final long time;
	
	public CallRecordItem(long time, int state, long duration) {
		this.time = time;
		this.state = state;
		this.duration = duration;
	}
	public boolean hasFlag(int flag) {
		return false;
	}
	
	public boolean isVisible() {
		return false;
	}
	
	public void setSelected(boolean selected) {
	}
	
	public boolean isSelectable() {
		return false;
	}
	
	public boolean isPinned() {
		return true;
	}
	
	public boolean isRead() {
		return false;
	}
	
	public boolean isDeletable() {
		return false;
	}
	
	@Override
	public boolean isHeader() {
		return false;
	}
	public int getGroupId() {
		return -1;
	}
	/**
	 * Returns -1, 0 or 1 by comparing the raw timestamps. Comparing the longs instead of
	 * subtracting them keeps the result correct for any pair of times.
	 */
	public int compareTime(ChatItem si) {
		long otherTime = si.getTimestamp();
		if (this.time < otherTime) {
			return-1;
		}
		if (this.time == otherTime) {
			return 0;
		}
		return 1;
	}
	@Override
	public int getViewType() {
		return 4;
	}
	private String statusText() {
		return isConnected() ? "已通话" : "未接通";
	}
	@Override
	public String toString() {
		return statusText() + "   " + ChatMessageUtils.formatMsgTime(time);
	}
	/**
	 * Incoming calls count as connected, and outgoing calls only when their duration is above
	 * zero. An outgoing call with duration 0 therefore shows 未接通. Missed calls and any other type
	 * count as not connected.
	 */
	public boolean isConnected() {
		switch (state) {
		case Calls.INCOMING_TYPE:
			return true;
		case Calls.OUTGOING_TYPE:
			return duration > 0;
		case Calls.MISSED_TYPE:
		default:
			return false;
		}
	}
	
	@Override
	public boolean isExpandable() {
		return false;
	}
	@Override
	public String getText() {
		return "";
	}
	@Override
	public long getTimestamp() {
		return time;
	}
	/**
	 * The argument is cast to ChatItem, so comparing with any other type throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object other) {
		return this.compareTime((ChatItem)other);
	}
}
