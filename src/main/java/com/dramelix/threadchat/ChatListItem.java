/*
 * Common view of every row in the thread list, whether text header, call log or merged message, so
 * the loader can sort and scan them together.
 */
package com.dramelix.threadchat;

public interface ChatListItem extends Comparable {
	public int getPosition();

	public void setSelected(boolean isSelected);
	public boolean isVisibleAt(int position);
	public String getText();
	public long getTime();
	public int getItemType();

	public boolean isHeader();
	public boolean isRead();
	public boolean isSelectable();
	public boolean isCallLog();
	public boolean isSendable();
	public boolean isFailed();
	public boolean isEditable();
}
