/*
 * Forwards every touch on its view to PromptMain's pager and reports the pager's result as whether
 * the event was consumed.
 */
package com.dramelix.prompt;

import android.view.MotionEvent;
import android.view.View;

class PromptMainTouchListener implements View.OnTouchListener {
	final PromptMain main;

	PromptMainTouchListener(PromptMain main) {
		this.main = main;
	}

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return main.pager.dispatchTouchEvent(event);
    }
}
