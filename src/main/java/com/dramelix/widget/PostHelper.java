/*
 * Queues a Runnable on a shared handler after a short delay.
 */
package com.dramelix.widget;

import android.os.Handler;
import android.os.Message;

public class PostHelper {
	private static final Handler handler = new PostHandler();

	public static void postDelayed(Runnable r) {
		Message msg = new Message();
		// The runnable travels as message 1000 in the message's obj field.
		msg.what = 1000;
		msg.obj = r;
		long delayMillis = 16;
		handler.sendMessageDelayed(msg, delayMillis);
	}

}
