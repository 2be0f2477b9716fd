/*
 * Gives the send button a pressed look: on ACTION_DOWN it shows white text on the -13648018
 * background. On up, cancel or outside, that same value becomes the text color again over the
 * 0xFFF6F6F6 background.
 */
package com.dramelix.prompt;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class PressHighlightTouchListener implements View.OnTouchListener {
	final PromptPage page;

	PressHighlightTouchListener(PromptPage page) {
		this.page = page;
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves and other actions leave the current colors as they are.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                page.sendButton.setTextColor(Color.WHITE);
                page.sendButton.setBackgroundColor(-13648018);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                page.sendButton.setTextColor(-13648018);
                page.sendButton.setBackgroundColor(0xFFF6F6F6);
                break;
        }

        // return false, let onclick be called later
        return false;
    }
}
