/*
 * Static entry points that build a download or wallpaper-list task and hand it to the executor
 * returned by DisplayConfig's image store. Callers never construct tasks directly. The three
 * download overloads differ only in which ImageDownloadTask constructor they use: with an
 * ImageItem, plain, or with a thread id. Results travel through the Handler each task receives.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;

import com.evrovan.wallpaper.DisplayConfig;
import com.evrovan.wallpaper.model.ImageItem;

import java.io.File;

public class ImageTasks {
	public static void enqueueTask(Context context, Handler handler,
			String url, DownloadAction action,double scale, File localFile,
			ImageItem imageItem) {
		ImageDownloadTask task = new ImageDownloadTask(context, handler, action, url,
				localFile, imageItem);
		DisplayConfig.getInstance().getImageStore().execute(task);
	}

	public static void enqueueTask(Context context, Handler handler,
			String url, DownloadAction action, File localFile) {
		ImageDownloadTask task = new ImageDownloadTask(context, handler, action, url,
				localFile);
		DisplayConfig.getInstance().getImageStore().execute(task);
	}

	public static void enqueueTask(Context context, Handler handler,
			String url, DownloadAction action, File localFile, int threadid) {
		ImageDownloadTask task = new ImageDownloadTask(context, handler, action, url,
				localFile, threadid);
		DisplayConfig.getInstance().getImageStore().execute(task);
	}
	/**
	 * Uses the same image store as the download overloads, for a WallpaperListTask of the given
	 * type.
	 */
	public static void enqueueInfoTask(Context context, WpType wpType,
			Handler handler) {
		WallpaperListTask task = new WallpaperListTask(context, wpType,
				handler);
		DisplayConfig.getInstance().getImageStore().execute(task);
	}
}
