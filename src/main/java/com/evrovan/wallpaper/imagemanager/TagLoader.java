/*
 * Static entry points that hand TagLoadTask runs to the image store's executor from DisplayConfig,
 * with results arriving as message 10 on the given handler; updateTag instead writes straight
 * through TagDao on the caller's thread.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;

import com.evrovan.wallpaper.DisplayConfig;

public class TagLoader {

	public static void startInitTags(Context context,Handler handler){
		TagLoadTask task = new TagLoadTask(context, handler,
				TagTaskType.INIT_TAGS);
		DisplayConfig.getInstance().getImageStore().execute(task);
	}
	public static boolean updateTag(Context context, WallpaperItem tagItem) {
        return TagDao.updateTag(context, tagItem);
    }
	public static void startSystemAlbumTags(Context context,Handler handler) {            
		TagLoadTask task = new TagLoadTask(context, handler, TagTaskType.SYS_ALBYM_TAGS);
		DisplayConfig.getInstance().getImageStore().execute(task);
	}
}
