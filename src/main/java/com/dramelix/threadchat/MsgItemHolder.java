package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.bean.MergedMsgNode;

/**
 * ViewHolder for chat message items.
 */
class MsgItemHolder {
    int position;
    View view;
    SmsTextView text;
    /**
     * Stays null until a message is bound. The menus read its body.
     */
    MergedMsgNode node = null;
}
