/*
 * Relative layout holding a PullDownListView and a Scroller that other code drives through
 * getScroller. computeScroll applies the scroller's offsets to this view. initViews must run
 * before the first draw, since the scroller is created there.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.evrovan.wallpaper.IdRes;

public class ImageWallLayout extends RelativeLayout {

	private PullDownListView listView;
	private Scroller scroller;

	public ImageWallLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageWallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageWallLayout(Context context) {
		super(context);
	}

	public void initViews() {
		listView = (PullDownListView) findViewById(IdRes.lv_image);
		scroller = new Scroller(getContext());
	}

	@Override
	public void computeScroll() {
		// Each active frame scrolls to the current offset and invalidates to keep the animation
		// going.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		} else {
			super.computeScroll();
		}
	}
	
	public PullDownListView getListView() {
		return listView;
	}

	public Scroller getScroller() {
		return scroller;
	}
}
