package com.dramelix.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Posts runnables to be run after a frame-length delay.
 */
public class StaticHandlerHolder {
	private static final Handler handler;
	static {
		handler = new MessageHandler();
	}
     
	/**
	 * Each runnable goes out as message 1000 after 16 ms, about one frame at 60 Hz.
	 */
	public static void postFrameCallback(Runnable r) {
		Message m = new Message();
		m.what = 1000;
		m.obj = r;
		handler.sendMessageDelayed(m, 16);
	}
}
