package com.dramelix.os;

class MessageBackSender implements Runnable {
	MessageBackSender(MsgService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// putExtras merges into the one shared backIntent, so keys from earlier broadcasts stay
		// unless overwritten.
		this.service.backIntent.putExtras(this.service.backExtras);
		this.service.backIntent.setAction("Action_Message_Back");
		this.service.sendBroadcast(this.service.backIntent);
	}

	final MsgService service;
}
