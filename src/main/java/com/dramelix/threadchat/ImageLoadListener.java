/*
 * A Volley image callback that puts a loaded bitmap into the given ImageView; load errors leave
 * the view unchanged.
 */
package com.dramelix.threadchat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageLoadListener implements ImageLoader.ImageListener {
	final Object owner;
	final ImageView imageView;

	ImageLoadListener(Object owner, ImageView iv) {
		this.owner = owner;
		this.imageView = iv;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		Bitmap bitmap = response.getBitmap();
		// Volley may call back at once with a null bitmap before the load finishes, so only a
		// non-null bitmap is applied.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
