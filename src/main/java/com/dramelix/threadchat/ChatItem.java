package com.dramelix.threadchat;

/**
 * Raw Comparable: compareTo receives Object, so implementations cast the argument to ChatItem
 * themselves.
 */
public abstract interface ChatItem
  extends Comparable
{
  public abstract int getGroupId();
  
  public abstract void setSelected(boolean paramBoolean);
  
  public abstract boolean hasFlag(int paramInt);
  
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
