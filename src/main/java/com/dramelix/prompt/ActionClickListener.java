/*
 * On click, reports the "ACH" event to both KpiMgr and Umeng analytics, using the hosting
 * PromptMain as context, then calls closeAndDelete on the page.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ActionClickListener implements View.OnClickListener {
	final PromptPage page;

	ActionClickListener(PromptPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		KpiMgr.getInstance().submitAsync(page.promptMain, "ACH");
		MobclickAgent.onEvent(page.promptMain, "ACH");
		page.closeAndDelete();
	}
}
