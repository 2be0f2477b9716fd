package com.dramelix.os;

import android.content.Intent;
import android.os.Bundle;

class MessageBackSender implements Runnable {
	MessageBackSender(MsgService service, Bundle extras) {
		this.service = service;
		this.extras = extras;
	}

	@Override
	public void run() {
		// Each message gets its own Intent with the copy of the shared Bundle taken when it was sent,
		// so keys from earlier broadcasts stay unless overwritten.
		Intent intent = new Intent("Action_Message_Back");
		intent.putExtras(this.extras);
		this.service.sendBroadcast(intent);
	}

	final MsgService service;
	final Bundle extras;
}
