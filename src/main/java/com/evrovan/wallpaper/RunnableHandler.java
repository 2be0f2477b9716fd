package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the Runnable that DelayedRunner posts (what 1000) on the main thread.
 */
class RunnableHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000 && msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
