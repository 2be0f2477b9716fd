/*
 * Long-click handler for a card's framed surface: unless the card is read-only, it packs the
 * position, the node and the card's SMS text view into a MsgItemHolder and passes it to the
 * holder's callbacks. It returns true, so the long click is consumed even when read-only.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.bean.MergedMsgNode;

class SurfaceLongClickListener
  implements View.OnLongClickListener
{
  SurfaceLongClickListener(MergedMsgCardHolder owner, boolean readOnly, int columnIndex, MergedMsgNode node)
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
