package com.dramelix.threadchat;

/**
 * Raw Comparable: compareTo receives Object, so implementations cast the argument to ChatItem
 * themselves. isRead() is true for message rows (MergedMsgNode), isVisible() only for the text
 * header rows (TextOnlyChatItem), isPinned() for call records; hasFlag(id) tells whether the row
 * holds the message with that id; getText() is a message row's address.
 */
public abstract interface ChatItem
  extends Comparable
{
  public abstract int getGroupId();
  
  public abstract void setSelected(boolean selected);
  
  public abstract boolean hasFlag(int msgId);
  
  public abstract long getTimestamp();
  
  public abstract boolean isSelectable();
  
  public abstract boolean isDeletable();
  
  public abstract boolean isPinned();
  
  public abstract boolean isRead();
  
  public abstract boolean isHeader();
  
  public abstract int getViewType();
  
  public abstract String getText();
  
  public abstract boolean isVisible();
  
  public abstract boolean isExpandable();
}
