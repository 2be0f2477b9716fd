package com.dramelix.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views for the normal and check layouts. Fields a layout does not bind stay null: checkBox in
 * normal rows, flagView in check rows.
 */
public final class TodoViewHolder {
	final TodoListAdapter adapter;
	public TextView nameView;
	public TextView bodyView;
	public TextView dateView;
	public ImageView notifyTimeImage;
	public ImageView checkBox;
	public ImageView flagView;
	public TextView notifyTimeView;
	public RelativeLayout noticeLayout;
	
	public TodoViewHolder(TodoListAdapter adapter){
		this.adapter = adapter;
	}
		
}
