/*
 * Plain holder for an extra row's views: its root, a divider, an icon, three text views and top
 * and bottom layouts.
 */
package com.dramelix.prompt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ExtraHolder
{
	public View root;

	public View divider;

	public ImageView icon;

	public TextView titleText;

	public TextView contentText;

	public TextView timeText;

	public LinearLayout topLayout;

	public LinearLayout bottomLayout;
}
