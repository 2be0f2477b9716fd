/*
 * On a double tap, asks the refresh listener to refresh, switches chat messages into batch mode
 * and shows the magnified view's enlarged zoom. Both targets are held weakly, so a collected view
 * or listener is just skipped.
 */
package com.dramelix.threadchat;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

class DoubleTapHandler implements GestureDetector.OnDoubleTapListener {
	private final WeakReference viewRef;
	private final WeakReference callbackRef;
	
	DoubleTapHandler(MagnifyTextView magnifyView, OnRefreshListener refreshListener) {
		viewRef = new WeakReference(magnifyView);
		callbackRef = new WeakReference(refreshListener);
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		
		OnRefreshListener r = (OnRefreshListener) callbackRef.get();
		
		if (r != null) r.onRefresh();
		
		MagnifyTextView v = (MagnifyTextView) viewRef.get();
		
		if (v != null) {
			ChatMessageUtils.setBatchMode(true);
			v.showEnlargedZoom();
		}
		
		// Returning false leaves the double tap unconsumed.
		return false;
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
