package com.dramelix.os;

import java.util.concurrent.Callable;

/**
 * Runs readThreadLastSms on MsgService's thread pool; call() returns its result (doFetchSmsMmsDb).
 */
class ReadLastSmsTask implements Callable {
	final MsgService service;

	ReadLastSmsTask(MsgService service) {
		this.service = service;
	}

	@Override
	public Object call() {
		return service.readThreadLastSms();
	}
}
