package com.dramelix.os;

class MessageBackSender implements Runnable {
	MessageBackSender(MsgService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// putExtras merges into the one shared backIntent, so keys from earlier broadcasts stay
		// unless overwritten.
		this.service.broadcastIntent.putExtras(this.service.broadcastExtras);
		this.service.broadcastIntent.setAction("Action_Message_Back");
		this.service.sendBroadcast(this.service.broadcastIntent);
	}

	final MsgService service;
}
