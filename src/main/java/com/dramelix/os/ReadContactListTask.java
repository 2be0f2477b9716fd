package com.dramelix.os;

import java.util.concurrent.Callable;

/**
 * Runs readContactList on MsgService's thread pool; call() returns its result (doFetchSmsMmsDb).
 */
class ReadContactListTask implements Callable {
	final MsgService service;

	ReadContactListTask(MsgService service) {
		this.service = service;
	}

	@Override
	public Object call() {
		return service.readContactList();
	}
}
