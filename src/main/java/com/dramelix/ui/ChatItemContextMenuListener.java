/*
 * A long press on a chat item opens the activity's own popup menu for that row instead of filling
 * the system context menu.
 */
package com.dramelix.ui;

import android.view.ContextMenu;
import android.view.View;

class ChatItemContextMenuListener implements View.OnCreateContextMenuListener{
    
    final ChatListAdapter adapter;
    final int position;
    ChatItemContextMenuListener(ChatListAdapter adapter, int position){
        
        this.adapter = adapter;
        this.position = position;
        
    }

    /**
     * The passed menu is left empty, and the cast requires the adapter's context to be a
     * SpamChatListActivity.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
        ((SpamChatListActivity)adapter.context).showLongPressMenu(position);
    }
    
}
