package com.evrovan.wallpaper.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.evrovan.wallpaper.DatuImageView;

import java.io.File;

/**
 * Collects the values of an ImageRequest.
 */
class ImageRequestBuilder {
	String url;
	File cacheFile;
	boolean cacheEnabled;
	Handler handler;
	DatuImageView imageView;
	ImageListener listener;
	long timestamp;
	Drawable placeholder;
	Drawable errorDrawable;
	float ratio;
	int sampleSize;

	void setUrl(String url) { this.url = url; }
	void setCacheFile(File cacheFile) { this.cacheFile = cacheFile; }
	void setCacheEnabled(boolean cacheEnabled) { this.cacheEnabled = cacheEnabled; }
	void setHandler(Handler handler) { this.handler = handler; }
	void setImageView(DatuImageView imageView) { this.imageView = imageView; }
	void setListener(ImageListener listener) { this.listener = listener; }
	void setTimestamp(long timestamp) { this.timestamp = timestamp; }
	void setPlaceholder(Drawable placeholder) { this.placeholder = placeholder; }
	void setErrorDrawable(Drawable errorDrawable) { this.errorDrawable = errorDrawable; }
	void setRatio(float ratio) { this.ratio = ratio; }
	void setSampleSize(int sampleSize) { this.sampleSize = sampleSize; }

	ImageRequest build() {
		return new ImageRequest(this);
	}
}
