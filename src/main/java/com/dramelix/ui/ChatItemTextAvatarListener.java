/*
 * Avatar click handler that works from a bare number instead of a node, opening a ContactPopupMenu
 * for that number with no name.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.ImageView;

import com.dramelix.util.LayoutUtil;
import com.dramelix.widget.ContactPopupMenu;

class ChatItemTextAvatarListener implements View.OnClickListener{
    
    final ChatListAdapter adapter;
    final String number;
    final ImageView avatar;
    ChatItemTextAvatarListener(ChatListAdapter adapter, String number, ImageView avatar){
        
        this.adapter = adapter;
        this.number = number;
        this.avatar = avatar;
        
    }

    public void onClick(View v){
        
        // A null or empty number makes the click do nothing.
        if(number!=null && number.length()>0){ 
                new ContactPopupMenu(adapter.context, "", number, 
                                    LayoutUtil.getVisibleTop((SpamChatListActivity)adapter.context), avatar);
        }
        
    }
}
