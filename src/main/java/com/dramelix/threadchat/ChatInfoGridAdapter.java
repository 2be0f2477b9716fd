/*
 * Supplies grid cells for the members of a chat, reading the activity's member list on each call.
 * Each cell shows the member's photo through a shared image loader and the member's display name.
 * Recycled cells reuse the holder stored in their tag.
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
import com.dramelix.util.ImageLoader;

class ChatInfoGridAdapter extends BaseAdapter {

	final ChatInfoActivity activity;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	public ChatInfoGridAdapter(ChatInfoActivity ac) {
		activity = ac;
		inflater = LayoutInflater.from(activity.getApplicationContext());
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// The count is read live from activity.members; after that list changes, the grid only
		// updates once it is asked to redraw.
		return activity.members.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so callers must look up the member in
		// activity.members by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatInfoGridHolder holder;
		TelNode item = activity.members.get(position);
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.griditem_chatinfo, null);
			holder = new ChatInfoGridHolder(activity);
			holder.image = (ImageView) convertView
					.findViewById(R.id.chatinfo_image);
			holder.name = (TextView) convertView
					.findViewById(R.id.chatinfo_name);
			convertView.setTag(holder);
		} else {
			holder = (ChatInfoGridHolder) convertView.getTag();
		}
		// Photo and name are set on every call, including for recycled cells, so a reused cell
		// never keeps the previous member.
		imageLoader.loadPhoto(item, holder.image);
		holder.name.setText(item.displayName);
		return convertView;
	}
}
