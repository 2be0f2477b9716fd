package com.evrovan.wallpaper.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap (or the failure state when it is null) in the request's view on the main
 * thread, unless a newer request took the view meanwhile.
 */
class DeliverBitmapRunnable implements Runnable {
	final ImageRequest request;
	final Bitmap bitmap;
	final String cacheKey;

	DeliverBitmapRunnable(ImageRequest request, Bitmap bitmap, String cacheKey) {
		this.request = request;
		this.bitmap = bitmap;
		this.cacheKey = cacheKey;
	}

	@Override
	public void run() {
		if (request.isStale()) {
			return;
		}
		if (request.imageView.getProgressBar() != null) {
			request.imageView.getProgressBar().setVisibility(View.GONE);
		}
		if (bitmap == null) {
			request.imageView.setImageDrawable(request.errorDrawable);
			request.imageView.setStatus(1);
			if (request.imageView.getTvFailure() != null) {
				request.imageView.getTvFailure().setVisibility(View.VISIBLE);
			}
			if (request.listener != null) {
				request.listener.onFailed(request.imageView);
			}
		} else {
			request.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			request.imageView.setImageBitmap(bitmap);
			request.imageView.setStatus(2);
			if (request.listener != null) {
				request.listener.onLoaded(request.imageView);
			}
		}
	}
}
