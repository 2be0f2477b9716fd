package com.dramelix.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views for the selected todo row, which adds the set-alert, delete, more and detail actions
 * to the views of a normal row.
 */
public final class SelectTodoViewHolder {
	final TodoListAdapter adapter;
	public TextView nameView;
	public TextView bodyView;
	public TextView dateView;
	public TextView setAlertView;
	public TextView deleteView;
	public TextView moreView;
	public TextView detailView;
	public ImageView flagView;
	public TextView notifyTimeView;
	public RelativeLayout noticeLayout;
	public ImageView notifyTimeImage;

	public SelectTodoViewHolder(TodoListAdapter adapter) {
		this.adapter = adapter;
	}
}
