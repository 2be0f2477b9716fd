package com.dramelix.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;

import java.util.ArrayList;

/**
 * Finds which of a contact's numbers has the latest message and posts its index to the handler
 * (what 1). Nothing is posted when none of them has a message.
 */
class ContactMatchTask implements Runnable {
	private final Handler handler;
	private final Context context;
	private final ArrayList<String> numbers;

	ContactMatchTask(Handler handler, Context context, ArrayList<String> numbers) {
		this.handler = handler;
		this.context = context;
		this.numbers = numbers;
	}

	@Override
	public void run() {
		DrameLixApp app = DrameLixApp.getInstance();
		int recent = -1;
		long latest = 0;
		for (int i = 0; i < numbers.size(); i++) {
			String number = numbers.get(i);
			if (number == null || number.length() == 0) {
				continue;
			}
			TelNode node = app.findTelByAddress(number);
			if (node != null && node.lastTime > latest) {
				latest = node.lastTime;
				recent = i;
			}
		}
		if (recent >= 0) {
			Message msg = handler.obtainMessage(1);
			msg.arg1 = recent;
			handler.sendMessage(msg);
		}
	}
}
