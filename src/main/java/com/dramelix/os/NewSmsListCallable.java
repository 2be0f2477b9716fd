/*
 * Wraps MsgService.loadNewSmsList in a Callable, so that load can run wherever a Callable is
 * accepted and return the list.
 */
package com.dramelix.os;

import java.util.ArrayList;
import java.util.concurrent.Callable;

class NewSmsListCallable implements Callable {
	NewSmsListCallable(MsgService service) {
		this.service = service;
	}

	public ArrayList getNewSms() {
		return this.service.loadNewSmsList();
	}

	@Override
	public Object call() {
		return getNewSms();
	}

	final MsgService service;
}
