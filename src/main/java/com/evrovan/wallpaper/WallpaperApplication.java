package com.evrovan.wallpaper;

import android.app.Application;
import android.content.Context;

public class WallpaperApplication extends Application {
	
	private static Context appContext;
  private static WallpaperApplication instance;

	/**
	 * Called from onCreate with the application context, which outlives any activity.
	 */
	public static synchronized void setAppContext(Context c) {
		appContext = c;
	}

    @Override
    public void onCreate() {
    	super.onCreate();
    	setAppContext(getApplicationContext());
    	// The only place the instance is assigned.
    	instance = this;
    }
    
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    }
    
}
