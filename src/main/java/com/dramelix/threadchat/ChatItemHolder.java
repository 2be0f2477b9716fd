/*
 * Base for chat card holders, keeping the refresh listener their double-tap gestures use.
 */
package com.dramelix.threadchat;

abstract class ChatItemHolder {
	protected OnRefreshListener listener;
	
	protected final void setListener(OnRefreshListener listener) {
		this.listener = listener;
	}
}
