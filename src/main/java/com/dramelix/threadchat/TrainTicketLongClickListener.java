/*
 * Turns a long press on a train ticket card into an item action: outside select mode it builds a
 * MsgItemHolder with the row position and message node, leaves text and view null, and passes it
 * to the holder's adapter. The press is consumed in either mode by returning true.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.bean.MergedMsgNode;

class TrainTicketLongClickListener implements View.OnLongClickListener {
    final boolean       isModeSelect;
    final int           position;
    final MergedMsgNode msgNode;
    final TrainTicketHolder holder;
    
    TrainTicketLongClickListener(TrainTicketHolder holder, boolean isModeSelect, int position, MergedMsgNode msgNode) {
        this.holder = holder;
        this.isModeSelect = isModeSelect;
        this.position = position;
        this.msgNode = msgNode;
    }
    
    @Override
    public boolean onLongClick(View view) {
        if (!isModeSelect) {
            MsgItemHolder info = new MsgItemHolder();
            info.position = this.position;
            info.node = msgNode;
            info.text = null;
            info.view = null;
            holder.adapter.onItemAction(info);
        }
        return true;
    }
}
