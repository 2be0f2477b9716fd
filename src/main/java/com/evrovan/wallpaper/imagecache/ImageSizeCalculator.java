/*
 * Sizing helpers for decoding images into views. getTargetSize works out how large an ImageView
 * will be. From a source size and such a target size, computeSampleSize derives an integer decode
 * subsampling factor and computeScale a float scale. Both calculations branch on the view scale
 * type, FIT_INSIDE or CROP.
 */
package com.evrovan.wallpaper.imagecache;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.lang.reflect.Field;

public final class ImageSizeCalculator {
	
	/**
	 * Target width and height must be positive, since they divide. Take a 1000x800 source and a
	 * 300x300 target: widthScale 3, heightScale 2. FIT_INSIDE gives max 3, or 2 with
	 * powerOf2Scale: one halving to 500x400, after which 250 and 200 are both below 300. CROP
	 * gives min 2, and also 2 with powerOf2Scale. Any other scale type leaves 1.
	 */
	public static int computeSampleSize(ImageSize srcSize, ImageSize maxTargetSize,
			ViewScaleType viewScaleType, boolean powerOf2Scale) {
		int width = srcSize.getWidth();
		int height = srcSize.getHeight();
		int targetWidth = maxTargetSize.getWidth();
		int targetHeight = maxTargetSize.getHeight();
		int widthScale = width / targetWidth;
		int heightScale = height / targetHeight;

		int scale = 1;
		switch (viewScaleType) {
			case FIT_INSIDE:
				if (powerOf2Scale) {
					// Keeps halving while either side would still reach its target; the CROP loop
					// below requires both sides to.
					while (width / 2 >= targetWidth || height / 2 >= targetHeight) {
						width /= 2;
						height /= 2;
						scale *= 2;
					}
				} else {
					scale = Math.max(widthScale, heightScale);
				}
				break;
			case CROP:
				if (powerOf2Scale) {
					while (width / 2 >= targetWidth && height / 2 >= targetHeight) {
						width /= 2;
						height /= 2;
						scale *= 2;
					}
				} else {
					scale = Math.min(widthScale, heightScale);
				}
				break;
		}
		// A source smaller than the target gives 0 from the integer division, raised here so the
		// factor is never below 1.
		if (scale < 1) {
			scale = 1;
		}

		return scale;
	}
	
	/**
	 * Reads an int field of ImageView by reflection, so fieldName must name a field declared on
	 * ImageView itself. Values at or below 0 and Integer.MAX_VALUE count as unset and give 0, as
	 * does any failure, which is logged.
	 */
	private static int readIntField(Object object, String fieldName) {
		int value = 0;
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			value = ((Integer) field.get(object)).intValue();
			if ((value <= 0) || (value >= Integer.MAX_VALUE)) {
				value = 0;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return value;
	}
	
	/**
	 * Each side tries in order the drawn size (skipped for WRAP_CONTENT), the layout param, the
	 * view's max size field, the given default, then the screen size, and the first positive value
	 * wins. For example MATCH_PARENT before layout gives getWidth 0 and a param of -1, so
	 * mMaxWidth is tried next. The view must have layout params.
	 */
	public static ImageSize getTargetSize(ImageView view, int widthDefault, int heightDefault) {
		DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		
		int width;
		int viewWidth = params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : view
				.getWidth();
		width = viewWidth > 0 ? viewWidth : params.width; // Get layout width parameter
		if (width <= 0)
			width = readIntField(view, "mMaxWidth"); // Check maxWidth
														// parameter
		if (width <= 0)
			width = widthDefault; // Get default width
		if (width <= 0)
			width = displayMetrics.widthPixels;
		
		int height;
		int viewHeight = params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : view
				.getHeight();
		height = viewHeight > 0 ? viewHeight : params.height; // Get layout height parameter
		if (height <= 0)
			height = readIntField(view, "mMaxHeight"); // Check maxHeight
														// parameter
		if (height <= 0)
			height = heightDefault; // Get default height
		if (height <= 0)
			height = displayMetrics.heightPixels;

		return new ImageSize(width, height);
	}
	
	/**
	 * Take a 1000x500 source and a 200x200 target, with ratios 5 and 2.5. FIT_INSIDE fits by width
	 * to 200x100 and returns 0.2; CROP fits by height to 400x200 and returns 0.4. Without stretch
	 * the scale changes only when both sides shrink, so it never enlarges; with stretch it changes
	 * whenever both sides differ. Scale types other than FIT_INSIDE and CROP take the height-fit
	 * branch.
	 */
	public static float computeScale(ImageSize srcSize, ImageSize maxTargetSize,
			ViewScaleType viewScaleType, boolean stretch) {
		final int srcWidth = srcSize.getWidth();
		final int srcHeight = srcSize.getHeight();
		final int targetWidth = maxTargetSize.getWidth();
		final int targetHeight = maxTargetSize.getHeight();

		final float widthRatio = (float) srcWidth / targetWidth;
		final float heightRatio = (float) srcHeight / targetHeight;

		final boolean resize;
		
		int descWidth;
		int descHeight;

		if (viewScaleType == ViewScaleType.FIT_INSIDE) {
			resize = widthRatio >= heightRatio;
		} else {
			resize = viewScaleType == ViewScaleType.CROP && widthRatio < heightRatio;
		}
		
		if (resize) {
			descWidth = targetWidth;
			descHeight = (int) (srcHeight / widthRatio);
		} else {
			descWidth = (int) (srcWidth / heightRatio);
			descHeight = targetHeight;
		}
		
		float scale = 1;
		if ((!stretch && descWidth < srcWidth && descHeight < srcHeight)
				|| (stretch && (descWidth != srcWidth && descHeight != srcHeight))) {
			scale = (float) descWidth / srcWidth;
		}

		return scale;
	}
}
