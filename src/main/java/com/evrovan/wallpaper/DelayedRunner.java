/*
 * Wraps a task in a message with what 1000 and sends it to the shared static RunnableHandler after
 * a 16 ms delay.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

public class DelayedRunner {

    private static final Handler handler = new RunnableHandler();

    public static void post(Runnable task) {
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = task;
        handler.sendMessageDelayed(msg, 16);
    }
}
