/*
 * Passes two link menu callbacks on to the prompt page. A link-type click calls onItemLinkClick
 * and ignores the type, while a shortcut reply hands on its text and number. All other callbacks
 * keep NoOpLinkListener's behaviour.
 */
package com.dramelix.prompt;

import com.dramelix.link.LinkType;
import com.dramelix.link.NoOpLinkListener;
import com.dramelix.util.FileLogger;

class PromptPopMenuCallback extends NoOpLinkListener {
	final PromptPageAdapter owner;

	PromptPopMenuCallback(PromptPageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onLinkTypeClick(LinkType type) {
		FileLogger.error("", "onPreShowPopMenu****");
		owner.page.onItemLinkClick();
	}

	@Override
	public void onShortcutReply(String replyText, String number) {
		FileLogger.error("", "shortcutReplyClicked****");
		owner.page.onReplyItemClick(replyText, number);
	}
}
