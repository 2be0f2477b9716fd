package com.dramelix.os;

import java.util.concurrent.Callable;

/**
 * Runs the contact-name pinyin map read on MsgService's thread pool; call() returns its result (doFetchSmsMmsDb).
 */
class ReadContactNameMapTask implements Callable {
	final MsgService service;

	ReadContactNameMapTask(MsgService service) {
		this.service = service;
	}

	@Override
	public Object call() {
		return service.smsCache.getPinyinMap();
	}
}
