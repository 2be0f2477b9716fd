/*
 * Receives a per-item action wrapped in a MsgItemHolder, and a request to close.
 */
package com.dramelix.threadchat;

interface ChatItemActions {
    void onItemAction(MsgItemHolder msgItemHolder);

    void onCloseRequested();
}
