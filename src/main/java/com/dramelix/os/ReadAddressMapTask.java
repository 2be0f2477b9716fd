package com.dramelix.os;

import java.util.concurrent.Callable;

/**
 * Runs readAddressMap on MsgService's thread pool; call() returns its result (doFetchSmsMmsDb).
 */
class ReadAddressMapTask implements Callable {
	final MsgService service;

	ReadAddressMapTask(MsgService service) {
		this.service = service;
	}

	@Override
	public Object call() {
		return service.readAddressMap();
	}
}
