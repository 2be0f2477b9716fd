/*
 * Callback that receives one decoded quick-reply suggestion from RespondHelper.
 */
package com.dramelix.util;

public interface QuickRespondListener {
	public void onQuickRespond(QuickRespond respond);
}
