/*
 * Caches the photo and name views of one member grid cell; it is kept in the cell's tag for reuse.
 */
package com.dramelix.threadchat;

import android.widget.ImageView;
import android.widget.TextView;

class ChatInfoGridHolder {

	public ImageView image;

	public TextView name;

	final ChatInfoActivity activity;

	ChatInfoGridHolder(ChatInfoActivity ac) {
		activity = ac;
	}
}
