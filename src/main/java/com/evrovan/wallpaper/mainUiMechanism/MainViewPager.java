/*
 * A ViewPager whose touch overrides only delegate to ViewPager. loadScreenMetrics stores the
 * display width and height in fields that nothing here reads.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MainViewPager extends ViewPager {
    private int screenWidth;
    private int screenHeight;

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainViewPager(Context context) {
		super(context);
	}
	
	/**
	 * Until this is called, both fields stay zero.
	 */
	public void loadScreenMetrics(){
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
