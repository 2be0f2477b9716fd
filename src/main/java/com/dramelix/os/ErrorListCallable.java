/*
 * Wraps MsgService.loadErrorSmsList in a Callable, so that load can run wherever a Callable is
 * accepted and return the list.
 */
package com.dramelix.os;

import java.util.ArrayList;
import java.util.concurrent.Callable;

class ErrorListCallable implements Callable {
	ErrorListCallable(MsgService service) {
		this.service = service;
	}

	public ArrayList getErrorList() {
		return this.service.loadErrorSmsList();
	}

	@Override
	public Object call() {
		return getErrorList();
	}

	final MsgService service;
}
