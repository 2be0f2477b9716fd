/*
 * Deletes one SMS and brings its TelNode up to date. If the thread then has no SMS and no MMS, it
 * clears the helper's records, zeroes the node and tells the service with code 13. Otherwise it
 * copies the latest remaining message into the node.
 */
package com.dramelix;

import com.dramelix.bean.MsgNode;
import com.dramelix.bean.TelNode;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.SmsMessageStore;

class MsgNodeUpdateTask implements Runnable {
	final DrameLixApp app;
	final MsgNode msg;

	MsgNodeUpdateTask(DrameLixApp cx, MsgNode n) {
		app = cx;
		msg = n;
	}

	@Override
	public void run() {
		SmsMessageStore.deleteSmsById(msg.msgId);
		boolean aloop = false;
		int cnt = SmsMessageStore.countThreadMessages(DrameLixApp.instance,
				msg.threadId);
		// The thread counts as empty only when both the SMS count and the MMS count are zero.
		if ((cnt <= 0)
				&& (SmsMessageStore.countMmsInThread(
						DrameLixApp.instance, msg.threadId) <= 0))
			aloop = true;
		final TelNode tel = app.findTelByThreadId(msg.threadId);
		if (aloop) {
			SmsDatabaseHelper helper = SmsDatabaseHelper
					.getInstance(app);
			helper.deleteMsgListByThread(msg.threadId);
			helper.deleteThreadAddon(msg.threadId);
			if (tel != null) {
				// Resetting the node's fields makes the list show the thread as empty.
				tel.groupId = 0;
				tel.body = "";
				tel.msgCount = 0;
			}
			// Code 13 with the thread id as text tells the service the thread is gone.
			app.sendSrvForeMsg(
					13, String.valueOf(msg.threadId), null);
		} else if (tel != null) {
			final MsgNode up = SmsMessageStore
					.fetchLatestMessage(
							DrameLixApp.instance, msg.threadId);
			// A threadId above 0 means a message was found.
			if (up.threadId > 0) {
				// partMode 0 shows the message body. Any other mode shows a fixed label instead.
				if (up.partMode == 0) {
					tel.body = up.body;
				} else
					tel.body = "彩信";
				tel.lastTime = up.date;
				// snippetCount receives the message's type value.
				tel.snippetCount = up.type;
			}
		}
	}
}
