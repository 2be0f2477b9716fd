/*
 * Carries the view to update and the bitmap to set on it through a handler message.
 */
package com.dramelix.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class AvatarMessage {
	public ImageView imageView;
	public Bitmap bitmap;
}
