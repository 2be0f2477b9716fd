/*
 * Long-click handler for a card's SMS text: when the card isn't read-only, it sends the holder's
 * callbacks a MsgItemHolder with the position, the node and the text view, with text left null. It
 * returns true in both cases, and its behavior matches the surface listener's.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.bean.MergedMsgNode;

class TextLongClickListener
  implements View.OnLongClickListener
{
  TextLongClickListener(MergedMsgCardHolder owner, boolean readOnly, int columnIndex, MergedMsgNode node)
  {
    this.owner = owner;
    this.readOnly = readOnly;
    this.columnIndex = columnIndex;
    this.node = node;
  }
  
  @Override
  public boolean onLongClick(View v)
  {
    if (!this.readOnly)
    {
      MsgItemHolder itemHolder = new MsgItemHolder();
      itemHolder.position = this.columnIndex;
      itemHolder.node = this.node;
      itemHolder.view = this.owner.smsTextView;
      itemHolder.text = null;
      this.owner.callbacks.onItemAction(itemHolder);
    }
    return true;
  }
  
  final boolean readOnly;
  final int columnIndex;
  final MergedMsgNode node;
  final MergedMsgCardHolder owner;
}
