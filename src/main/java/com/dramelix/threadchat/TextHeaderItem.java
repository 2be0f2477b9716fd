/*
 * A list row that only carries text. It reports itself as a header and as nothing else: not
 * selectable, read, call log, sendable, failed or editable. It has position -1 and time 0 and
 * compares equal to every item, which is harmless because ThreadLoader inserts these rows only
 * after the list has been sorted.
 */
package com.dramelix.threadchat;

class TextHeaderItem implements ChatListItem {
	@Override
	public int getPosition() {
		return -1;
	}

	@Override
	public int compareTo(Object another) {
		// Throws ClassCastException if the other object is not a ChatListItem.
		return compareItems((ChatListItem) another);
	}

	public int compareItems(ChatListItem item) {
		return 0;
	}

	@Override
	public void setSelected(boolean isSelected) {
	}

	@Override
	public boolean isVisibleAt(int pos) {
		return false;
	}

	@Override
	public long getTime() {
		return 0;
	}

	@Override
	public boolean isRead() {
		return false;
	}

	@Override
	public boolean isHeader() {
		return true;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public boolean isCallLog() {
		return false;
	}

	@Override
	public boolean isSendable() {
		return false;
	}

	@Override
	public boolean isFailed() {
		return false;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public int getItemType() {
		return 11;
	}

    private String text;
    TextHeaderItem(String text)
    {
    	this.text=text;
    }
	@Override
	public String getText() {
		return text;
	}

}
