package com.evrovan.wallpaper.datumgr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A LinearLayout whose content can be scrolled smoothly with its Scroller (the wallpaper behind
 * the desktop preview).
 */
public class LinearLayoutWithScroller extends LinearLayout {
	private final Scroller scroller;

	public LinearLayoutWithScroller(Context context) {
		this(context, null);
	}

	public LinearLayoutWithScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public Scroller getScroller() {
		return scroller;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
