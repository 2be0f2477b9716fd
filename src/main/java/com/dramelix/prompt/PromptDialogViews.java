package com.dramelix.prompt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class PromptDialogViews
{
	public ViewGroup container;

	public TextView titleText;

	public TextView contentText;

	public TextView timeText;

	public ImageView icon;

	public ImageView todoIcon;

	public TextView todoText;

	public TextView actionText;

	public TextView extraText;

	public View divider;
}
