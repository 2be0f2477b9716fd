/*
 * Handles a tap on a message's text in the prompt page by recording it in both analytics channels,
 * logging it, and asking the page to open that node's thread after a delay.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.bean.MsgNodeEx;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.FileLogger;
import com.umeng.analytics.MobclickAgent;

class MsgNodeClickListener implements View.OnClickListener {
	final MsgNodeEx node;
	final PromptPageAdapter adapter;

	MsgNodeClickListener(PromptPageAdapter promptPageAdapter, MsgNodeEx msgNode) {
		this.adapter = promptPageAdapter;
		node = msgNode;
	}

	@Override
	public void onClick(View v) {
		KpiMgr.getInstance().submitUrl("b83");
		MobclickAgent.onEvent(adapter.page, "b83");
		FileLogger.error("PromptPage", "Prompt item text click&&&&&&&&&&&&&&&&&&&");
		adapter.page.openThreadDelayed(node.threadId);
	}
}
