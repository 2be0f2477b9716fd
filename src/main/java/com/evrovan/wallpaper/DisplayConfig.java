/*
 * Process-wide holder for screen size and shared image helpers. Screen width and height are read
 * from display metrics on first request and then cached, and the Context and default getters share
 * those caches. The image loader and image source are built on first access, while the background
 * executor exists from the moment the instance is created.
 */
package com.evrovan.wallpaper;

import android.content.Context;

import com.evrovan.wallpaper.imagemanager.BackgroundExecutor;
import com.evrovan.wallpaper.imagemanager.CacheEventHandler;
import com.evrovan.wallpaper.imagemanager.ListenerHandler;

public class DisplayConfig
{
    private static DisplayConfig instance = null;
    private ListenerHandler imageLoader;
    private CacheEventHandler imageSource;
    /**
     * 0 means not yet measured; the first getter to run stores the pixel value, and later calls
     * return it whatever context they pass.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Built eagerly with the instance, unlike the loader and source below.
     */
    private BackgroundExecutor imageStore = new BackgroundExecutor();
    private boolean active = false;

    private DisplayConfig(Context context)
    {
    }

    public static DisplayConfig getInstance()
    {
        return getInstance(null);
    }

    /**
     * Double-checked creation. The context counts only on the first call and later calls ignore
     * it. A null context falls back to WallpaperApplication.getAppContext().
     */
    public static DisplayConfig getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (DisplayConfig.class)
            {
                if (instance == null)
                {
                    if (context == null)
                    {
                        instance = new DisplayConfig(WallpaperApplication.getAppContext());
                    }
                    else
                    {
                        instance = new DisplayConfig(context);
                    }
                }
            }
        }
        return instance;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public int getScreenWidth(Context context)
    {
        // The context matters only while the cache is 0; if the metrics report 0, the next call
        // reads them again.
        if (screenWidth == 0)
        {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public BackgroundExecutor getImageStore()
    {
        return imageStore;
    }

    public int getScreenHeight(Context context)
    {
        if (screenHeight == 0)
        {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public ListenerHandler getImageLoader()
    {
        // Created on first call without locking; later calls return that same handler.
        if (imageLoader == null)
        {
            imageLoader = new ListenerHandler();
        }
        return imageLoader;
    }

    public CacheEventHandler getImageSource()
    {
        if (imageSource == null)
        {
            imageSource = new CacheEventHandler();
        }
        return imageSource;
    }

    /**
     * Shares its cache with getScreenWidth(Context), so whichever runs first fixes the value. On
     * the first call WallpaperApplication.getAppContext() must be non-null.
     */
    public int getDefaultScreenWidth()
    {
        if (screenWidth == 0)
        {
            screenWidth = WallpaperApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public int getDefaultScreenHeight()
    {
        if (screenHeight == 0)
        {
            screenHeight = WallpaperApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }
}
