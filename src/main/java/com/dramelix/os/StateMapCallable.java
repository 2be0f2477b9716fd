/*
 * Wraps MsgService.loadStateMap in a Callable, so the map load can run wherever a Callable is
 * accepted and return the HashMap.
 */
package com.dramelix.os;

import java.util.HashMap;
import java.util.concurrent.Callable;

class StateMapCallable implements Callable {
	StateMapCallable(MsgService service) {
		this.service = service;
	}

	public HashMap getStateMap() {
		return this.service.loadStateMap();
	}

	@Override
	public Object call() {
		return getStateMap();
	}

	final MsgService service;
}
