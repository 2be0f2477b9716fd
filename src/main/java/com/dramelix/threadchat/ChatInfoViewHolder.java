/*
 * Tag object for one member grid cell. It holds the avatar and name views that ChatInfoAdapter
 * looks up once and then sets again on each call.
 */
package com.dramelix.threadchat;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 联系人ViewHolder
 */
class ChatInfoViewHolder
{
    final ChatInfoActivity activity;
    public ImageView avatar;
    public TextView nameView;

    ChatInfoViewHolder(ChatInfoActivity activity)
    {
        this.activity = activity;
    }
}
