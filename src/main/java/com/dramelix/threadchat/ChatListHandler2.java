/*
 * Handler that passes a message's ArrayList payload to ChatListView.onTicketsChecked, together
 * with the TicketType fixed at construction.
 */
package com.dramelix.threadchat;

import android.os.Handler;
import android.os.Message;

import com.dramelix.vr.TicketType;

import java.util.ArrayList;

class ChatListHandler2 extends Handler {
    private final ChatListView chatList;
    private final TicketType dataSource;

    ChatListHandler2(ChatListView chatList, TicketType dataSource) {
        this.chatList = chatList;
        this.dataSource = dataSource;
    }

    public void handleMessage(Message msg) {
        // Only messages whose what is 100 are handled, and the cast requires obj to be an
        // ArrayList; all other messages are dropped.
        if (msg.what == 100) {
            this.chatList.onTicketsChecked((ArrayList) msg.obj, this.dataSource);
        }
    }
}
