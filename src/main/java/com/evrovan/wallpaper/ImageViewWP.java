package com.evrovan.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The wallpaper behind the desktop preview: as wide as two screens, like a scrolling home-screen
 * wallpaper.
 */
public class ImageViewWP extends ImageView {
	private int screenW;

	public ImageViewWP(Context context) {
		super(context);
	}

	public ImageViewWP(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreenW(int screenW) {
		this.screenW = screenW;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (screenW > 0) {
			setMeasuredDimension(screenW * 2, getMeasuredHeight());
		}
	}
}
