package com.dramelix.os;

import java.util.concurrent.Callable;

/**
 * Runs readThreadUnreadCounts on MsgService's thread pool; call() returns its result (doFetchSmsMmsDb).
 */
class ReadUnreadCountTask implements Callable {
	final MsgService service;

	ReadUnreadCountTask(MsgService service) {
		this.service = service;
	}

	@Override
	public Object call() {
		return service.readThreadUnreadCounts();
	}
}
