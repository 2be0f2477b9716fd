/*
 * Plain holder for an image row's title, icon and subtitle views.
 */
package com.dramelix.prompt;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageHolder
{
	public TextView title;

	public ImageView icon;

	public TextView subtitle;
}
