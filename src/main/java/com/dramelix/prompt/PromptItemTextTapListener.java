/*
 * Reports b83 to both analytics services and writes an error-level log line. It then opens the
 * node's thread through the page's delayed open.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.bean.MsgNodeEx;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.FileLogger;
import com.umeng.analytics.MobclickAgent;

class PromptItemTextTapListener implements View.OnClickListener {
	final MsgNodeEx node;
	final PromptPageAdapter owner;
	
	PromptItemTextTapListener(PromptPageAdapter owner, MsgNodeEx node) {
		this.owner = owner;
		this.node = node;
	}
	
	@Override
	public void onClick(View v) {
		KpiMgr.getInstance().submitUrl("b83");
		MobclickAgent.onEvent(owner.page, "b83");
		FileLogger.error("PromptPage", "Prompt item text click&&&&&&&&&&&&&&&&&&&");
		// Only threadId is used, so a merged node opens its own thread.
		owner.page.openThreadDelayed(node.threadId);
	}
}
