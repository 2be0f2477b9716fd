/*
 * A ScrollView that can stop intercepting touches. setFeedBackEv(true) turns interception off
 * everywhere, and setInterceptTouchEvent(true) turns it off only inside a vertical band given by
 * setRh (top) and setEvH (height).
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewIncludeEditText extends ScrollView {
	private int regionTop;
	private int regionHeight;
	private boolean feedbackEnabled;
	private boolean interceptDisabled = false;

	public ScrollViewIncludeEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewIncludeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getEvH() {
		return regionHeight;
	}

	public boolean getFeedBackEv() {
		return feedbackEnabled;
	}

	public int getRh() {
		return regionTop;
	}

	/**
	 * The band is compared with raw screen Y shifted by the scroll: with top 400, height 200 and
	 * scrollY 100 it covers 300 to 500 exclusive. A touch at 350 with interception disabled
	 * returns false, so the child keeps the gesture.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!feedbackEnabled) {
			if (ev.getRawY() > regionTop - getScrollY()
					&& ev.getRawY() < regionTop + regionHeight - getScrollY()) {
				if (!interceptDisabled) {
					return super.onInterceptTouchEvent(ev);
				}
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		}
		return false;
	}

	public void setEvH(int viewHeight) {
		regionHeight = viewHeight;
	}

	public void setFeedBackEv(boolean enabled) {
		feedbackEnabled = enabled;
	}

	public void setInterceptTouchEvent(boolean flag) {
		interceptDisabled = flag;
	}

	public void setRh(int topPx) {
		regionTop = topPx;
	}
}
