/*
 * Receives each successfully parsed quick-reply result on the handler's thread.
 */
package com.dramelix.util;

public interface ReplyCallback {
	
	public void onReplyReceived(QuickTypeResult res);
}
