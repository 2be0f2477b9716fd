/*
 * Keeps a static application context and, on the first call to setAppContext, initialises the
 * Universal Image Loader singleton with its default configuration. setAppContext prefers
 * c.getApplicationContext() and falls back to c when that is null; it is synchronized, and the
 * isInited check stops repeated calls from initialising the loader again.
 */
package com.evrovan.wallpaper;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class WallpaperApplication extends Application {
	
	private static Context appContext;
  private static WallpaperApplication instance;

	public static synchronized void setAppContext(Context c) {
		appContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
		}
	}

	/**
	 * The module's context holder; DrameLixApp.onCreate sets it through setAppContext.
	 */
	public static Context getAppContext() {
		return appContext;
	}

    @Override
    public void onCreate() {
    	super.onCreate();
    	setAppContext(getApplicationContext());
    	instance = this;
    }
    
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    }
    
}
