/*
 * Wraps app.doGetDbPage as a Callable so the conversation list can be loaded on an executor. call
 * simply returns that list.
 */
package com.dramelix;

import java.util.List;
import java.util.concurrent.Callable;

class ConversationListCallable implements Callable {
	final DrameLixApp app;

	ConversationListCallable(DrameLixApp cx) {
		app = cx;
	}

	public List loadConversations() {
		return app.doGetDbPage();
	}
	
	@Override
	public Object call() {
		return loadConversations();
	}
}
