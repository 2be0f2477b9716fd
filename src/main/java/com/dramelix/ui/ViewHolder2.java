/*
 * Plain holder for one spam list row's views: sender, body, date, photo and two unread counters,
 * plus the owning SpamListAdapter.
 */
package com.dramelix.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder2
{
	public TextView address;
	public TextView body;
	public TextView date;
	public ImageView photo;
	public TextView unreadNum;
	
	final SpamListAdapter adapter;
	public TextView unreadNumChunjie;
	
	public ViewHolder2(SpamListAdapter adapter){
		this.adapter = adapter;
		
	}
}
