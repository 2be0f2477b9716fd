/*
 * A row that carries only a string, returned by getText. It always reports view type 11, group -1,
 * timestamp 0 and visible, and is never selectable, deletable, pinned, read, a header or
 * expandable. compareTo always gives 0, so it ranks equal to any item, and setSelected does
 * nothing.
 */
package com.dramelix.threadchat;

class TextOnlyChatItem
  implements ChatItem
{
  private String text;
  
  TextOnlyChatItem(String text)
  {
    this.text = text;
  }
  
  @Override
  public int getGroupId()
  {
    return -1;
  }
  
  public int compareItems(ChatItem chatItem)
  {
    return 0;
  }
  
  @Override
  public void setSelected(boolean selected) {}
  
  @Override
  public boolean hasFlag(int flag)
  {
    return false;
  }
  
  @Override
  public int compareTo(Object chatItem)
  {
    return compareItems((ChatItem)chatItem);
  }
  
  @Override
  public long getTimestamp()
  {
    return 0L;
  }
  
  @Override
  public boolean isSelectable()
  {
    return false;
  }
  
  @Override
  public boolean isDeletable()
  {
    return false;
  }
  
  @Override
  public boolean isPinned()
  {
    return false;
  }
  
  @Override
  public boolean isRead()
  {
    return false;
  }
  
  @Override
  public boolean isHeader()
  {
    return false;
  }
  
  @Override
  public int getViewType()
  {
    return 11;
  }
  
  @Override
  public String getText()
  {
    return this.text;
  }
  
  @Override
  public boolean isVisible()
  {
    return true;
  }
  
  @Override
  public boolean isExpandable()
  {
    return false;
  }
}
