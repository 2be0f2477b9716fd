/*
 * Stores the raw screen position of each finger-down on the owner, where the long-click listeners
 * read it to place their popup. It also logs down, move, up, cancel and outside events.
 */
package com.dramelix.prompt;

import android.view.MotionEvent;
import android.view.View;

import com.dramelix.util.FileLogger;

class PromptTouchRecorder implements View.OnTouchListener {
	final PromptPageAdapter owner;

	PromptTouchRecorder(PromptPageAdapter owner) {
		this.owner = owner;	
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// This uses getAction rather than getActionMasked, so secondary-pointer events match no
		// case and are neither stored nor logged.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw values are screen-based rather than view-based, so the popup can be placed
			// whichever view was touched. The cast drops fractions, so 120.7 becomes 120.
			this.owner.touchRawX = (int)event.getRawX();
			this.owner.touchRawY = (int)event.getRawY();
			FileLogger.error("Touch", "Down x="+event.getX()+" y="+event.getY()+ " xx="+ event.getRawX()+" yy="+event.getRawY());
			break;
		case MotionEvent.ACTION_MOVE:
			FileLogger.error("Touch", "Move x="+event.getX()+" y="+event.getY()+ " xx="+ event.getRawX()+" yy="+event.getRawY());
			break;
		case MotionEvent.ACTION_UP:
			FileLogger.error("Touch", "Up x="+event.getX()+" y="+event.getY()+ " xx="+ event.getRawX()+" yy="+event.getRawY());
			break;
		case MotionEvent.ACTION_CANCEL:
			FileLogger.error("Touch", "Cancel x="+event.getX()+" y="+event.getY()+" xx="+ event.getRawX()+" yy="+event.getRawY());
			break;
		case MotionEvent.ACTION_OUTSIDE:
			FileLogger.error("Touch", "Out x="+event.getX()+" y="+event.getY()+" xx="+ event.getRawX()+" yy="+event.getRawY());
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click and long-click
		// handling still run.
		return false;
	}
}
