/*
 * Supplies the member grid of the chat info screen from the activity's members list, showing each
 * member's avatar and name. getCount and getView read that list on every call, and getView casts
 * each element to TelNode. Cells are recycled through a ChatInfoViewHolder kept in the view tag,
 * and avatar loading is handed to the shared AvatarLoader instance.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.bean.TelNode;
import com.dramelix.util.AvatarLoader;

/**
 * 联系人适配器
 */
class ChatInfoAdapter extends BaseAdapter
{
    final ChatInfoActivity activity;

    private LayoutInflater inflater;
    private AvatarLoader avatarLoader;
    
    public ChatInfoAdapter(ChatInfoActivity activity)
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity.getApplicationContext());
        this.avatarLoader = AvatarLoader.getInstance();
    }

    @Override
    public int getCount() {
        return activity.members.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data, so callers must work from the position and
        // activity.members instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TelNode tn = (TelNode) activity.members.get(position);
        ChatInfoViewHolder holder;
        // A new cell is inflated and its child views are looked up once; later calls reuse them
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.griditem_chatinfo, null);
            holder = new ChatInfoViewHolder(activity);
            holder.avatar = ((ImageView) convertView.findViewById(R.id.chatinfo_image));
            holder.nameView = ((TextView) convertView.findViewById(R.id.chatinfo_name));
            convertView.setTag(holder);
        } else {
            holder = (ChatInfoViewHolder) convertView.getTag();
        }
        // The avatar and name are set again on every call, so a recycled cell does not keep the
        // previous member's data.
        avatarLoader.showAvatar(tn, holder.avatar);
        holder.nameView.setText(tn.name);
        return convertView;
    }
}
