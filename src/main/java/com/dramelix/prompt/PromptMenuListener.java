package com.dramelix.prompt;

import com.dramelix.popmenu.PopMenu;
import com.dramelix.popmenu.PopMenuCallback;
import com.dramelix.util.LogUtil;

/**
 * Forwards popup menu callbacks to the controller's page, logging each one first. Before the menu
 * shows it calls onPopMenuShow, and a shortcut reply tap passes the content and nick name to
 * replyShortcut.
 */
class PromptMenuListener extends PopMenuCallback
{
	final PromptController owner;

	PromptMenuListener(PromptController controller)
	{
		super();
		owner = controller;
	}

	@Override
	public void onPreShowPopMenu(PopMenu menu)
	{
		LogUtil.debug("", "onPreShowPopMenu****");
		owner.page.onPopMenuShow();
	}

	@Override
	public void shortcutReplyClicked(String content, String nickName)
	{
		LogUtil.debug("", "shortcutReplyClicked****");
		owner.page.replyShortcut(content, nickName);
	}
}
