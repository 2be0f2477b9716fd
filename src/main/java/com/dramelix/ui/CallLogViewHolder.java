/*
 * Holds references to the views of one call-log list row; it has no behaviour.
 */
package com.dramelix.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CallLogViewHolder {
	public RelativeLayout rootLayout;
	public ImageView avatarView;
	public ImageView iconView;
	public TextView nameView;
	public TextView numberView;
	public TextView statusText;
	public ImageView arrowView;
}
