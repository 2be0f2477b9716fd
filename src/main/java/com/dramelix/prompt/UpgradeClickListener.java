/*
 * Records "b82" and shows UpgradeService's popups only when PromptMain holds exactly one page. It
 * then always closes this page with close(0).
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.update.UpgradeService;
import com.umeng.analytics.MobclickAgent;

class UpgradeClickListener implements View.OnClickListener {
	final PromptPage page;

	UpgradeClickListener(PromptPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		KpiMgr.getInstance().submitAsync(page, "b82");
		MobclickAgent.onEvent(page, "b82");
		if (page.promptMain.getPageCount() == 1) {
			UpgradeService.showPopups();
		}
		page.close(0);
	}
}
