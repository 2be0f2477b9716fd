/*
 * Keeps one shared loader that turns display calls into queued image loads for DatuImageView
 * widgets. display copies the loader's cache directory, Handler, drawables and sample size into an
 * ImageRequest and wraps it in a LoadRequest under the caller's id. It queues that LoadRequest and
 * shows the placeholder at once. When the queue's add reports the request as ready, LoaderCallback
 * starts the background load for the entry stored under requestId. init sets the cache directory
 * and the Handler that each later request receives, so it has to run before display.
 */
package com.evrovan.wallpaper.image;

import com.evrovan.wallpaper.WallpaperApplication;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.DrawableResources;
import com.evrovan.wallpaper.imagecache.CacheDirs;

import java.io.File;

public class ImageLoader {
	Context context;
	private DatuImageView imageView;
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built loader to
	 * other threads.
	 */
	private static volatile ImageLoader instance;
	RequestQueue requestQueue;
	/**
	 * Shared with every BitmapLoader started through it; it reads requestQueue, requestId and
	 * context from this loader.
	 */
	RequestCallback callback = new LoaderCallback(this);
	private File cacheDir = null;
	private Handler handler = null;
	private Drawable loadingDrawable;
	private Drawable errorDrawable;
	/**
	 * Copied into each new request as its sample size.
	 */
	private int options = 0;
	
	public void setOptions(int options) {
		this.options = options;
	}
	
	/**
	 * Id of the queued request that loadCurrent starts; -1 until setRequestId is called, and
	 * volatile so a value set on one thread is seen on others.
	 */
	volatile int requestId = -1;
	
	/**
	 * A null context falls back to WallpaperApplication.getAppContext(). Loading and error drawables come
	 * from the same resource.
	 */
	private ImageLoader(Context impl) {
		if(impl == null) {
			context = WallpaperApplication.getAppContext();
		} else {
			context = impl;
		}
		loadingDrawable = context.getResources().getDrawable(DrawableResources.default_big_image_view);
		errorDrawable = context.getResources().getDrawable(DrawableResources.default_big_image_view);
		requestQueue = new RequestQueue();
	}
	
	public static ImageLoader getInstance() {
		return getInstance(null);
	}

	/**
	 * Only the first call creates the instance; the context given to any later call is ignored.
	 * The second null check inside the lock stops two racing threads from each building a loader.
	 */
	public static ImageLoader getInstance(Context context) {
		if(instance == null) {
			synchronized (ImageLoader.class) {
				if(instance == null) {
					if(context==null) {
						instance = new ImageLoader(null);
					} else {
						instance = new ImageLoader(context);
					}
				}
			}
		}
		return instance;
	}
	
	/**
	 * Does nothing when the view already carries this url, so binding the same view again does not
	 * requeue it; url must be non-null. Stamping the view with the new id and time lets
	 * ImageRequest.isStale tell an earlier request for this view that it has been superseded.
	 */
	public void display(int id, String url, float ratio, DatuImageView imgView, boolean cacheEnable, ImageListener listener) {
		if(!url.equals(imgView.getImageId())) {
			long timestamp = System.currentTimeMillis();
			imgView.setImageId(url);
			imgView.setLastTime(timestamp);
			
			ImageRequestBuilder builder = new ImageRequestBuilder();
			{
				builder.setListener(listener);
				builder.setCacheFile(cacheDir);
				builder.setImageView(imgView);
				builder.setHandler(handler);
				builder.setUrl(url);
				builder.setCacheEnabled(cacheEnable);
				builder.setTimestamp(timestamp);
				builder.setRatio(ratio);
				builder.setPlaceholder(loadingDrawable);
				builder.setErrorDrawable(errorDrawable);
				builder.setSampleSize(options);
			}
			ImageRequest request = builder.build();// Create request object
			
			LoadRequest loadRequest = new LoadRequest();
			{
				loadRequest.requestId=id;
				loadRequest.request = request;
			}
			
			boolean loadImmediately = requestQueue.add(loadRequest);
			// The placeholder is shown whether or not loading starts right away.
			loadRequest.request.showPlaceholder(); //显示默认 占位图，不涉及网络
			
			// Start loading when the queue reports the request as ready
			if(loadImmediately) {
				// loadCurrent looks up the request stored under requestId, the value set through
				// setRequestId, which need not be id.
				callback.loadCurrent();
			}
		}
	}

	/**
	 * Skips null and already recycled bitmaps, so calling this twice on the same bitmap has no
	 * further effect.
	 */
	public void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public void setImageView(DatuImageView imageView) {
		this.imageView = imageView;
	}
	
	public void init() {
		init(null);
	}
	
	public void setRequestId(int id) {
		requestId = id;
	}
	
	/**
	 * The cache directory is resolved from the loader's own context on each call; the Handler is
	 * made only once, bound to the Looper of the thread that first calls this.
	 */
	public void init(Context context) {
		cacheDir = CacheDirs.getImageCacheDir(this.context);
		if (handler == null) {
			handler = new Handler();
		}
	}
	
	/**
	 * Same grey background and loading drawable as a request's placeholder, but leaves the
	 * progress bar, failure text, scale type and status as they are.
	 */
	public void showLoadingState(DatuImageView imageView) {
		imageView.setBackgroundColor(Color.rgb(226, 226, 226));
		imageView.setImageDrawable(loadingDrawable);
	}

	public int getOptions() {
		return this.options;
	}

	public DatuImageView getImageView() {
		return this.imageView;
	}

	/**
	 * Drops every queued load request.
	 */
	public void cancelAll() {
		requestQueue.clear();
	}

	/** True while preview requests wait to be loaded. */
	public boolean isBusy() {
		return !requestQueue.isEmpty();
	}
}
