/*
 * A Handler that makes FileLogger write its buffered lines when it receives the flush message, and
 * ignores all other messages.
 */
package com.dramelix.util;

import android.os.Handler;
import android.os.Message;

final class LogHandler extends Handler {
		static final int MSG_LOG_FLUSH = 10000;
	
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOG_FLUSH:
				FileLogger.flushToFile();
				break;

			default:
				break;
			}
		}
}
