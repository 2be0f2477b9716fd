package com.dramelix.threadchat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dramelix.kernel.PublicPeopleRecgonize;

/**
 * Looks up the service-number menu data (AppData) for a thread's display name off the UI thread
 * and posts it, or null, to the handler as msg.obj.
 */
class NameLookupTask implements Runnable {
	private final Context context;
	private final Handler handler;
	private final String name;

	NameLookupTask(Context context, Handler handler, String name) {
		this.context = context.getApplicationContext();
		this.handler = handler;
		this.name = name;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		msg.obj = PublicPeopleRecgonize.getInstance().getAppData(name, context);
		handler.sendMessage(msg);
	}
}
