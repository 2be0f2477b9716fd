/*
 * Avatar click handler for a resolved contact node. For a node that is not a group and has an
 * address, it opens a ContactPopupMenu anchored on the avatar, placed using the activity's visible
 * top.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.ImageView;

import com.dramelix.bean.TelNode;
import com.dramelix.util.LayoutUtil;
import com.dramelix.widget.ContactPopupMenu;

class ChatItemNodeAvatarListener implements View.OnClickListener{
    
    final ChatListAdapter adapter;
    final TelNode node;
    final ImageView avatar;
    ChatItemNodeAvatarListener(ChatListAdapter adapter, TelNode node, ImageView avatar){
        
        this.adapter = adapter;
        this.node = node;
        this.avatar = avatar;
    }

    public void onClick(View v){
        
        if(!node.isGroupType()){
            String address=node.address;
            if(address!=null){
                // Error nodes pass their name (empty if null) as the popup title; other nodes pass
                // an empty name, so the popup shows only the address.
                if(node.isError()){
                    new ContactPopupMenu(adapter.context, node.name == null ? "" : node.name, address ,
                            LayoutUtil.getVisibleTop((SpamChatListActivity)adapter.context), avatar);
                }else{
                   new ContactPopupMenu(adapter.context, "", address ,
                            LayoutUtil.getVisibleTop((SpamChatListActivity)adapter.context), avatar);
                }
            }
        }

    }
    
}
