/*
 * Wraps app.doGetSmsMmsDb as a Callable so the stranger list can be loaded on an executor. call
 * simply returns that list.
 */
package com.dramelix;

import java.util.List;
import java.util.concurrent.Callable;

class StrangerListCallable implements Callable {
	final DrameLixApp app;

	StrangerListCallable(DrameLixApp cx) {
		app = cx;
	}

	public List loadStrangers() {
		return app.doGetSmsMmsDb();
	}

	@Override
	public Object call() {
		return loadStrangers();
	}
}
