/*
 * Extends NoOpLinkListener and overrides only onShortcutReply, which writes a fixed error line to
 * FileLogger and ignores the reply text and number.
 */
package com.dramelix.prompt;

import com.dramelix.link.NoOpLinkListener;
import com.dramelix.util.FileLogger;

class DebugCallbackAdapter extends NoOpLinkListener {
	final PromptAdapter adapter;

	DebugCallbackAdapter(PromptAdapter adapter) {
		this.adapter = adapter;
	}

    @Override
    public void onShortcutReply(String replyText, String number) {
        FileLogger.error("", "lLllllLLLLLLLLLLLLLLLLLLL****");
    }
}
