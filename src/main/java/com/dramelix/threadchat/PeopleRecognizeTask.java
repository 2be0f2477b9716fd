/*
 * Runs off the UI thread to find a name and title for a conversation from message bodies, then
 * posts the result to the given Handler. A stored recognition for the address, or else for the
 * thread, sets the starting priority. Read messages are then scanned, and any match with an equal
 * or lower priority number becomes the best. A new best is saved with the last read message's date
 * and posted. Otherwise a stored result below 1000000 is posted again, and if neither exists no
 * message is sent.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.dramelix.bean.MergedMsgNode;
import com.dramelix.kernel.PeopleRecognizer;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.util.SysUtils;

import java.util.ArrayList;

class PeopleRecognizeTask implements Runnable {
	private final ArrayList nodes;
	private final Handler handler;
	private final Context context;
	private final String address;
	private final int threadId;

	@SuppressWarnings("unchecked")
	public PeopleRecognizeTask(Context context, int threadId, String address,
			ChatItem item, Handler handler) {
		this.context = context;
		this.threadId = threadId;
		this.address = address;
		this.nodes = new ArrayList();
		this.nodes.add(item);
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	public PeopleRecognizeTask(Context context, int threadId, String address,
			ArrayList list, Handler handler) {
		this.context = context;
		this.threadId = threadId;
		this.address = address;
		this.nodes = new ArrayList();
		this.nodes.addAll(list);
		this.handler = handler;
	}

	@Override
	public void run() {
		MergedMsgNode lastNode = null;
		String addr = SysUtils.stripCountryCode(address);
		SmsDatabaseHelper helper = SmsDatabaseHelper.getInstance(context);
		PeopleRecognizer.RecogItem recogItem = helper.getRecogItemByAddr(addr);
		// The thread lookup is only tried when the address gave nothing and threadId is positive.
		if (recogItem == null && threadId > 0) {
			recogItem = helper.getRecogItemByThread(threadId);
		}
		int minPriority;
		if (recogItem != null) {
			minPriority = recogItem.mPriority;
		} else {
			// With no stored priority, 1000000 lets any found priority up to that value win.
			minPriority = 1000000;
		}

		PeopleRecognizer.RecogItem cur = null;
		PeopleRecognizer recognizer = PeopleRecognizer.getInstance();
		for (Object o : nodes) {
			ChatItem n = (ChatItem) o;
			if (n.isRead()) {
				MergedMsgNode node = (MergedMsgNode) n;
				lastNode = node;
				PeopleRecognizer.RecogItem found;
				// Type 1 bodies go to the inbox extractor and every other type to the sent
				// extractor.
				if (node.type == 1) {
					found = recognizer.extraNameInboxViaLib(node.body);
				} else {
					found = recognizer.extraNameSentViaLib(node.body);
				}
				// keep the best match so far; a weaker result does not reset it
				if (found != null && found.mPriority <= minPriority) {
					// Example: with a stored priority of 5, a match at 3 wins and lowers the bar
					// to 3. A later match at 3 replaces it because of <=, and a match at 7 is
					// ignored.
					minPriority = found.mPriority;
					cur = found;
				}
			}
		}

		if (cur != null) {
			helper.saveRecogName(threadId, addr, cur.mName, cur.mTitle,
					cur.mPriority, cur.mBody, lastNode.date);
			// arg1 carries the priority and obj a Pair of name and title, the shape
			// RecogResultHandler unpacks.
			Message msg = handler.obtainMessage();
			msg.arg1 = cur.mPriority;
			msg.obj = new Pair<String, String>(cur.mName, cur.mTitle);
			handler.sendMessage(msg);
		} else if (recogItem != null
				&& recogItem.mPriority < 1000000) {
			Message msg = handler.obtainMessage();
			msg.arg1 = recogItem.mPriority;
			msg.obj = new Pair<String, String>(recogItem.mName, recogItem.mTitle);
			handler.sendMessage(msg);
		}
	}

}
