package com.dramelix.os;

import java.util.concurrent.Callable;

/**
 * Runs readReplyThreadIds on MsgService's thread pool; call() returns its result (doFetchSmsMmsDb).
 */
class ReadThreadReplyTask implements Callable {
	final MsgService service;

	ReadThreadReplyTask(MsgService service) {
		this.service = service;
	}

	@Override
	public Object call() {
		return service.readReplyThreadIds();
	}
}
