package com.dramelix;

import android.os.Message;

import com.dramelix.bean.MsgNode;
import com.dramelix.os.CacheStore;

import java.util.ArrayList;

class DeleteMsgsTask implements Runnable {
	final DrameLixApp app;
	private final ArrayList<MsgNode> msgs;
	private final String telNum;

	DeleteMsgsTask(DrameLixApp app, ArrayList<MsgNode> msgs, String telNum) {
		this.app = app;
		this.msgs = msgs;
		this.telNum = telNum;
	}

	public void run() {
		CacheStore cs = CacheStore.getInstance(this.app);

		// A null list skips the loop, but the status text is still sent.
		for (int i = 0; (this.msgs != null) && (i < this.msgs.size()); i++) {
			MsgNode msg = (MsgNode) this.msgs.get(i);
			this.app.deleteMsg(msg, true);
			cs.cancelTodo(msg.threadId, msg.msgId);
		}

		String telText = this.telNum;

		// The phone number is placed in the text when known; otherwise a generic text is used.
		if (telText != null) {
			telText = "删除短信(" + telText + ")成功";
		}
		else {
			telText = "删除短信成功";
		}

		Message msg = new Message();
		msg.what = 1;
		msg.obj = telText;
		this.app.handler.sendMessage(msg);
	}
}
