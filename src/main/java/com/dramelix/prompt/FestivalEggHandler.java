/*
 * Runs on the Looper it is created on and turns message codes into calls on the festival activity.
 * Code 100 stops the fireworks and shows the content and decorations, code 200 only re-shows the
 * content, and code 300 calls clearTurnScreenOn.
 */
package com.dramelix.prompt;

import android.os.Handler;
import android.os.Message;

class FestivalEggHandler extends Handler {

	/**
	 * These stay compile-time constants so they can be used as case labels; any other code falls
	 * through the switch and is ignored.
	 */
	private final int initWhat = 100;
    private final int refreshWhat = 200;
    private final int finishWhat = 300;
    private FestivalEggActivity activity;

    FestivalEggHandler(FestivalEggActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case initWhat:
        	activity.stopFireworkAnimation();
            activity.showContent();
            activity.showDecorations();
            break;
            
        case refreshWhat:
        	activity.showContent();
        	break;
        	
        case finishWhat:
        	activity.clearTurnScreenOn();
        	break;
         
        }
    }
}
