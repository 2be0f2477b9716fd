/*
 * A chat-list entry holding a timestamp, a kind code and a duration, shown as a label followed by
 * the formatted time. It sorts against other items by time. Fixed flags make it not selectable,
 * not editable and not sendable, and it always reports item type 4.
 */
package com.dramelix.threadchat;

class DateHeaderItem implements ChatListItem {

	public final long timestamp;

	public final int kind;

	public final long duration;

	public DateHeaderItem(long time, int k, long dur) {
		timestamp = time;
		kind = k;
		duration = dur;
	}

	private String label() {

		return isActive() ? "" : "";
	}

	@Override
	public int getPosition() {

		// Always -1; this item carries no list index.
		return -1;
	}

	@Override
	public void setSelected(boolean selected) {
	}

	public int compareTimestamp(ChatListItem other) {
		long timeOther = other.getTime();
		// An explicit comparison, not subtraction, so large long values cannot overflow; e.g.
		// timestamp 5 against 9 gives -1.
		return timestamp < timeOther ? -1 : (timestamp == timeOther ? 0 : 1);
	}

	/**
	 * Example: kind 2 with duration 0 gives false and with duration 30 gives true; kind 1 gives
	 * true whatever the duration.
	 */
	public boolean isActive() {
		switch (kind) {
		case 1:
			return true;
		case 2:
			return duration > 0;

		default:
			return false;
		}
	}

	@Override
	public boolean isHeader() {

		return false;
	}

	@Override
	public boolean isEditable() {

		return false;
	}

	@Override
	public int compareTo(Object another) {
		return compareTimestamp((ChatListItem) another);
	}

	@Override
	public long getTime() {
		return timestamp;
	}

	@Override
	public boolean isRead() {
		return false;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public boolean isCallLog() {
		return true;
	}

	@Override
	public boolean isSendable() {
		return false;
	}

	@Override
	public boolean isVisibleAt(int top) {
		return false;
	}

	@Override
	public boolean isFailed() {
		return false;
	}

	@Override
	public int getItemType() {
		return 4;
	}

	@Override
	public String toString() {
		return label() + "   "
				+ MessageUtils.formatTime(timestamp);
	}

	@Override
	public String getText() {
		return "";
	}

}
