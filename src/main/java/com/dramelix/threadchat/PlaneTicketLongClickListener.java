/*
 * Handles a long press on a flight card. Outside selection mode it packs the position, the node
 * and the card's text view, with no text, into a new MsgItemHolder and hands it to the holder's
 * ChatItemActions. It always returns true, so the press is consumed and no click follows.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.bean.MergedMsgNode;

class PlaneTicketLongClickListener implements View.OnLongClickListener {
    final PlaneTicketHolder owner;
    final boolean selectionMode;
    final int position;
    final MergedMsgNode node;

    PlaneTicketLongClickListener(PlaneTicketHolder owner, boolean selectionMode, int position, MergedMsgNode node) {
        this.owner = owner;
        this.selectionMode = selectionMode;
        this.position = position;
        this.node = node;
    }

    public boolean onLongClick(View v) {
        if (!this.selectionMode) {
            MsgItemHolder holder = new MsgItemHolder();
            holder.position = this.position;
            holder.node = this.node;
            holder.view = this.owner.smsText;
            holder.text = null;
            this.owner.callback.onItemAction(holder);
        }
        return true;
    }
}
