/*
 * On tap, opens the conversation thread of the stored message on the controller's page, passing
 * only the message's thread id.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.bean.MsgNodeEx;

class PromptOpenClickListener implements View.OnClickListener
{

	final PromptController owner;

	private final MsgNodeEx node;

	PromptOpenClickListener(PromptController controller, MsgNodeEx node)
	{
		super();
		owner = controller;
		this.node = node;
	}

	@Override
	public void onClick(View v)
	{
		owner.page.openThread(node.threadId);
	}
}
