/*
 * Turns a long press on a transaction card into an item action for the adapter, carrying the row
 * position and message node with no text or view. In select mode nothing is sent, but the press is
 * still consumed by returning true.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.bean.MergedMsgNode;

class SouyidaiLongClickListener implements View.OnLongClickListener {
    final boolean       selectMode;
    final int           position;
    final MergedMsgNode msgNode;
    final SouyidaiCardHolder holder;
    
    SouyidaiLongClickListener(SouyidaiCardHolder holder, boolean selectMode, int position, MergedMsgNode msgNode) {
        this.holder = holder;
        this.selectMode = selectMode;
        this.position = position;
        this.msgNode = msgNode;
    }
    
    @Override
    public boolean onLongClick(View view) {
        if (!selectMode) {
            MsgItemHolder info = new MsgItemHolder();
            info.position = position;
            info.node = msgNode;
            info.text = null;
            info.view = null;
            holder.adapter.onItemAction(info);
        }
        return true;
    }
}
