/*
 * Plain holder for a text row's title, content, time and extra views.
 */
package com.dramelix.prompt;

import android.widget.TextView;

final class TextHolder
{
	public TextView titleText;

	public TextView contentText;

	public TextView timeText;

	public TextView extraText;
}
