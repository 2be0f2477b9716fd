/*
 * Plain holder for a content row's root view and its six text views, with no logic of its own.
 */
package com.dramelix.prompt;

import android.view.View;
import android.widget.TextView;

final class ContentHolder
{
	public View root;

	public TextView titleText;

	public TextView subtitleText;

	public TextView contentText;

	public TextView timeText;

	public TextView sourceText;

	public TextView extraText;
}
