/*
 * Runs on the looper thread of this Handler, casts obj to a Pair of two strings and passes both
 * strings with arg1 to the callback.
 */
package com.dramelix.threadchat;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

class RecogResultHandler extends Handler {
	private final TwoStringIntCallback listener;

	public RecogResultHandler(TwoStringIntCallback listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		@SuppressWarnings("unchecked")
		Pair<String, String> pair = (Pair<String, String>) msg.obj;
		listener.onResult(pair.first, pair.second, msg.arg1);
	}
}
