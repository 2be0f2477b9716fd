/*
 * Callbacks that CacheEventHandler calls on each registered listener. There is one method per
 * handled message code, and msg.obj is passed where a method takes an argument.
 */
package com.evrovan.wallpaper.imagemanager;

import android.util.Pair;

import com.evrovan.wallpaper.model.ImageItem;

public interface CacheListener {
	public void onResult(Pair result);
    public void onItemLoaded(ImageItem smallWP);
    public void onItemChanged(ImageItem smallWP);
    public void onPathChanged(String path);
    public void onSdcardShared();
    public void onPause2();
    public void onComplete();

}
