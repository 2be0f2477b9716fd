/*
 * Watches touches on a prompt item. On press it stores the raw screen coordinates in the
 * controller, where the long-click listeners later read them to place the popup and its arrow.
 * Every other action is only logged.
 */
package com.dramelix.prompt;

import android.view.MotionEvent;
import android.view.View;

import com.dramelix.util.LogUtil;

class PromptDragTouchListener implements View.OnTouchListener
{
	final PromptController owner;

	PromptDragTouchListener(PromptController controller)
	{
		super();
		owner = controller;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// remember where the touch started, used to place the popup
			owner.touchX = (int) event.getRawX();
			owner.touchY = (int) event.getRawY();
			LogUtil.debug("Touch", new StringBuilder("Down x=").append(event.getX()).append("").append(event.getY()).append("").append(event.getRawX()).append("").append(event.getRawY()).toString());
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtil.debug("Touch", new StringBuilder("Move x=").append(event.getX()).append("").append(event.getY()).append("").append(event.getRawX()).append("").append(event.getRawY()).toString());
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.debug("Touch", new StringBuilder("").append(event.getX()).append("").append(event.getY()).append("").append(event.getRawX()).append("").append(event.getRawY()).toString());
			break;
		case MotionEvent.ACTION_CANCEL:
			LogUtil.debug("Touch", new StringBuilder("Cancel x=").append(event.getX()).append("").append(event.getY()).append("").append(event.getRawX()).append("").append(event.getRawY()).toString());
			break;
		case MotionEvent.ACTION_OUTSIDE:
			LogUtil.debug("Touch", new StringBuilder("Out x=").append(event.getX()).append("").append(event.getY()).append("").append(event.getRawX()).append("").append(event.getRawY()).toString());
			break;
		}
		// Returning false leaves the event unconsumed, so the view's click and long-click handling
		// still runs after the position is saved.
		return false;
	}

}
