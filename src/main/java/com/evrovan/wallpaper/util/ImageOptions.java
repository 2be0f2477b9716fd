package com.evrovan.wallpaper.util;

import android.graphics.Bitmap;

import com.evrovan.wallpaper.DrawableResources;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The display options of the banners and the daily-picks pictures: a banner or large picture
 * shows the default banner art while it loads or when it fails; the text layers show nothing.
 */
public class ImageOptions {

	public static final DisplayImageOptions bannerOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(DrawableResources.banner_default_layer)
			.showImageOnFail(DrawableResources.banner_default_layer)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public static final DisplayImageOptions textOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

	/** A banner whose server picture is not known yet: the default art, nothing cached. */
	public static final DisplayImageOptions bannerDefaultOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(DrawableResources.banner_default_layer)
			.showImageOnFail(DrawableResources.banner_default_layer)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public static final DisplayImageOptions textDefaultOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(DrawableResources.btq_banner_default_text)
			.showImageOnFail(DrawableResources.btq_banner_default_text)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	public static final DisplayImageOptions largeOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(DrawableResources.list_cover_default)
			.showImageOnFail(DrawableResources.list_cover_default)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public static final DisplayImageOptions dateOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
}
