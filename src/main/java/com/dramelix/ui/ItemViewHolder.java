/*
 * Holds the child views of one stranger-list row; StrangerListAdapter.getView fills it and
 * attaches it to the row as its tag.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder
{
	public ImageView avatar;
	public View draftIcon;
	public TextView nameText;
	public TextView msgText;
	public RelativeLayout background;
	public TextView dateText;
	public CheckBox checkBox;
}
