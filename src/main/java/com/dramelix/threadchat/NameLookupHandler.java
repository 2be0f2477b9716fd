package com.dramelix.threadchat;

import android.os.Handler;
import android.os.Message;

import com.dramelix.kernel.PublicPeopleRecgonize.AppData;

/**
 * Hands the AppData that NameLookupTask found to the listener on the UI thread.
 */
class NameLookupHandler extends Handler {
	private final ChatActionListener listener;

	NameLookupHandler(ChatActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.onAppDataLoaded((AppData) msg.obj);
	}
}
