/*
 * Holds an immutable snapshot of one image load, copied from an ImageRequestBuilder. It supplies
 * the loading code with the network or file location, the cache key, decode options and the target
 * view. Results go back through deliverBitmap, which posts them to the request's Handler. isStale
 * compares the request's timestamp with the view's to detect that a newer display call has
 * re-targeted the same view.
 */
package com.evrovan.wallpaper.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.util.CommonUtils;

import java.io.File;

public class ImageRequest {
	private final String url;
	private final File cacheFile;
	private final boolean cacheEnabled;
	private final Handler handler;
	/**
	 * Package-private, like listener and errorDrawable, so delivery code in this package can reach
	 * them directly.
	 */
	final DatuImageView imageView;
	final ImageListener listener;
	private final long timestamp;
	private final Drawable placeholder;
	private final float ratio;
	private final int sampleSize;
	final Drawable errorDrawable;
	
	ImageRequest(ImageRequestBuilder builder){
		url = builder.url;
		cacheFile = builder.cacheFile;
		cacheEnabled = builder.cacheEnabled;
		handler = builder.handler;
		imageView = builder.imageView;
		listener = builder.listener;
		timestamp = builder.timestamp;
		placeholder = builder.placeholder;
		errorDrawable = builder.errorDrawable;
		ratio = builder.ratio;
		sampleSize = builder.sampleSize;
	}
	
	public int getSampleSize() {
		return this.sampleSize;
	}
	
	public void deliverBitmap(Bitmap bmp, String cacheKey) {
		// Posting moves the hand-off to the Handler's thread; handler comes from ImageLoader.init
		// and must be set by then.
		handler.post(new DeliverBitmapRunnable(this, bmp, cacheKey));
	}
	
	public float getRatio() {
		return this.ratio;
	}
	
	/**
	 * A bare id is first expanded to the download address, without the extra parameters getUrl
	 * appends, so the key stays the same when those parameters change. The hash can be negative,
	 * which gives keys like da-123.
	 */
	public String getCacheKey() {
		String cacheKey = url.startsWith("http") ? url: "http://download.wallpaper.example/download_1.1.php?id=" + url;
		return "da" + String.valueOf(cacheKey.hashCode());
	}
	
	/**
	 * An http url gets the common parameters appended after ? or, if it already has a query such
	 * as ?x=1, after &. A value starting with / is treated as a local path and returned unchanged.
	 * Anything else is taken as an id and expanded to the download address.
	 */
	public String getUrl() {
		if (url.startsWith("http")) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(url);
            if (url.indexOf("?") != -1) {
                urlBuilder.append("&");
            } else {
                urlBuilder.append("?");
            }
            urlBuilder.append(CommonUtils.getParams());
            return urlBuilder.toString();
        } else if (url.startsWith("/")) {
            return url;
        } else {
            return "http://download.wallpaper.example/download_1.1.php?id=" + url + "&" + CommonUtils.getParams();
        }
	}
	
	public File getCacheFile() {
		return this.cacheFile;
	}
	
	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	@SuppressLint("NewApi")
	public void showPlaceholder() { //显示占位图
		this.imageView.setBackgroundColor(Color.rgb(226, 226, 226));
		this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		this.imageView.setImageDrawable(placeholder);
		this.imageView.setStatus(0); //正在加载中 标志位
		this.imageView.getProgressBar().setVisibility(View.VISIBLE);
		this.imageView.getTvFailure().setVisibility(View.INVISIBLE);
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) {
			PlaceholderRunnable placeHolderRunnable = new PlaceholderRunnable(this);
			placeHolderRunnable.start();
		}
	}

	/**
	 * True once a later display call has stamped the view with a newer time; two calls in the same
	 * millisecond share a timestamp, so the earlier one is not reported stale.
	 */
	public boolean isStale() {
		return timestamp < imageView.getLastTime();
	}

}
