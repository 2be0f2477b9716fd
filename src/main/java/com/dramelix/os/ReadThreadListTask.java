package com.dramelix.os;

import java.util.concurrent.Callable;

/**
 * Runs readThreadList on MsgService's thread pool; call() returns its result (doFetchSmsMmsDb).
 */
class ReadThreadListTask implements Callable {
	final MsgService service;

	ReadThreadListTask(MsgService service) {
		this.service = service;
	}

	@Override
	public Object call() {
		return service.readThreadList();
	}
}
