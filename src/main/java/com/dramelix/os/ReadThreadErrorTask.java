package com.dramelix.os;

import java.util.concurrent.Callable;

/**
 * Runs readThreadErrorIds on MsgService's thread pool; call() returns its result (doFetchSmsMmsDb).
 */
class ReadThreadErrorTask implements Callable {
	final MsgService service;

	ReadThreadErrorTask(MsgService service) {
		this.service = service;
	}

	@Override
	public Object call() {
		return service.readThreadErrorIds();
	}
}
