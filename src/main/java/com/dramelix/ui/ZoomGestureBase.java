/*
 * Base for views that zoom on a pinch and close on a double tap. The constructor stores the views
 * and popup, creates a GestureDetector whose double-tap callbacks are this object, and attaches a
 * ZoomTouchListener to targetView. That listener drives the abstract applyScale, resetZoom and
 * canZoom and writes the touch fields here. A double tap sets doubleTapped so that the following
 * ACTION_UP skips resetZoom.
 */
package com.dramelix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

public abstract class ZoomGestureBase implements GestureDetector.OnDoubleTapListener {
	public ZoomGestureBase(final int sequence, final int runId,
			final FrameLayout backgroundLayout, final View targetView,
			final PopupWindow imagePopup, ImageView photoView,
			ImageView coverView, ImageView loadingView, final int viewHeight,
			final int viewWidth, final Bitmap everImage) {
		this.targetView = targetView;
		this.photoView = photoView;
		this.placeholderView = coverView;
		this.loadingView = loadingView;
		popupWindow = imagePopup;
		this.backgroundLayout = backgroundLayout;
		
		// Needs targetView assigned above, since the detector's context is taken from it.
		setupGestureDetector(targetView.getContext());
		setupTouch();
	}
	
	private PopupWindow popupWindow;
	
	protected View targetView;
	public ImageView photoView;
	public ImageView placeholderView;
	
	public ImageView loadingView;
	
	public FrameLayout backgroundLayout;

	abstract protected void applyScale(Float scale, Float screenCenterHorizontal, Float screenCenterVertical);
	abstract protected void resetZoom();
	abstract protected boolean canZoom();
	
	 
	
	PointF midPoint = new PointF();
	GestureDetector gestureDetector;
	boolean doubleTapped = false;
	/**
	 * 0 idle, 1 a second finger went down or up, 2 a pinch whose fingers started more than 10 px
	 * apart; only 2 lets moves rescale.
	 */
	int touchMode = 0;
	float scaleRatio = 1.0f;
	/**
	 * Finger distance at the pinch start; scaleRatio is the current distance divided by it.
	 */
	float startDistance = 1.0f;
	

	
	private void setupTouch(){
		targetView.setOnTouchListener(new ZoomTouchListener(this));
	}
	
	private void setupGestureDetector(final Context context) {
		gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
		gestureDetector.setOnDoubleTapListener(this);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
		doubleTapped = true;
		targetView.setVisibility(View.GONE);
		photoView.setVisibility(View.GONE);
		placeholderView.setVisibility(View.GONE);
		popupWindow.dismiss();
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
