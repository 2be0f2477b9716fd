/*
 * Plain view holder grouping the widgets of one prompt item row; it has no behavior, and callers
 * fill and read its public fields.
 */
package com.dramelix.prompt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class PromptItemHolder {
	public ViewGroup rootLayout;
	public TextView titleText;
	public TextView subtitleText;
	public TextView dateText;
	public ImageView statusImage;
	public ImageView avatarImage;
	public TextView actionText;
	public TextView recognButton;
	public TextView footerText;
	public View bodyView;

}
