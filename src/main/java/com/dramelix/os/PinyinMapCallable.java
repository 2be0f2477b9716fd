/*
 * Wraps a read of the service's pinyinStore map in a Callable; call returns the same HashMap that
 * getPinyinMap yields.
 */
package com.dramelix.os;

import java.util.HashMap;
import java.util.concurrent.Callable;

class PinyinMapCallable implements Callable {
	PinyinMapCallable(MsgService service) {
		this.service = service;
	}

	public HashMap getPinyinMap() {
		return this.service.pinyinStore.getMap();
	}

	@Override
	public Object call() {
		return getPinyinMap();
	}

	final MsgService service;
}
