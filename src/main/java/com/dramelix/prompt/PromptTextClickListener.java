/*
 * On tap of a prompt item's text, calls KpiManager.submitKpiString and sends an analytics event
 * against the controller's page, logs the click, then opens the message's thread by its thread id.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.bean.MsgNodeEx;
import com.dramelix.net.KpiManager;
import com.dramelix.util.LogUtil;

class PromptTextClickListener implements View.OnClickListener
{
	final PromptController owner;

	private final MsgNodeEx node;

	PromptTextClickListener(PromptController controller, MsgNodeEx node)
	{
		super();
		owner = controller;
		this.node = node;
	}

	@Override
	public void onClick(View v)
	{
		KpiManager.getInstance();
		KpiManager.submitKpiString("");
		com.umeng.analytics.MobclickAgent.onEvent(owner.page, "");

		LogUtil.debug("PromptPage", "Prompt item text click&&&&&&&&&&&&&&&&&&&");
		owner.page.openThread(node.threadId);
	}
}
