/*
 * Turns raw touches on the target view into pinch-zoom calls on its ZoomGestureBase owner, keeping
 * state in the owner's touchMode, startDistance and midPoint. Unless canZoom is true, each event
 * goes through the switch, is then passed to the owner's GestureDetector for double taps, and is
 * consumed.
 */
package com.dramelix.ui;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener{
    final ZoomGestureBase owner;

    ZoomTouchListener(ZoomGestureBase owner) {
            this.owner = owner;
    }
    
    /**
     * Distance between the first two pointers: (0,0) and (30,40) give 50.
     */
    @SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return FloatMath.sqrt(x * x + y * y);
    }
    
    private void  midPoint(PointF point, MotionEvent event) {
            float  x  =  event.getX(0)+event.getX(1);
            float  y  =  event.getY(0)+event.getY(1);
            point.set(x/2, y/2);
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (owner.canZoom())
			return false;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			owner.touchMode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			owner.touchMode = 1;
			owner.startDistance = spacing(event);
			midPoint(owner.midPoint, event);
			if(owner.startDistance > 10)
				owner.touchMode = 2;
			break;
		// Ends a zoom unless the gesture was a double tap, in which case only the flag is cleared.
		case MotionEvent.ACTION_UP:
			if (!owner.doubleTapped)
				owner.resetZoom();
			else
				owner.doubleTapped = false;
			owner.touchMode = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			owner.touchMode = 1;
			break;
		case MotionEvent.ACTION_MOVE: {
			if (owner.touchMode == 2) {
				float newDis = spacing(event);

				// Changes of 10 px or less are ignored. The ratio is to the start distance, so 100
				// to 150 px gives 1.5, and 100 to 105 px gives no call.
				if(newDis -owner.startDistance>10 || owner.startDistance-newDis>10){
					owner.scaleRatio = newDis / owner.startDistance;
					owner.applyScale(owner.scaleRatio, owner.midPoint.x,
							owner.midPoint.y);
				}

			}
			break;
		}
		case MotionEvent.ACTION_OUTSIDE:
			owner.touchMode = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			owner.touchMode = 0;
			break;
		}
		owner.gestureDetector.onTouchEvent(event);
		return true;

	}
}
