/*
 * Holds references to the views of one contact list row, including a check mark, a bottom area and
 * an extra-text area; it has no behaviour.
 */
package com.dramelix.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ContactViewHolder2 {
	public RelativeLayout rootLayout;
	public ImageView avatarView;
	public ImageView checkView;
	public ImageView iconView;
	public TextView nameView;
	public TextView numberView;
	public TextView labelView;
	public ImageView arrowView;
	public RelativeLayout bottomLayout;
	public LinearLayout extraLayout;
	public TextView bottomText;
	public TextView extraText;
}
