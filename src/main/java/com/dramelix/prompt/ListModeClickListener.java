package com.dramelix.prompt;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ListModeClickListener implements View.OnClickListener {
	final PromptPage page;

	ListModeClickListener(PromptPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		KpiMgr.getInstance().submitAsync(page, "b81");
		MobclickAgent.onEvent(page, "b81");
		if (page.contact != null) {
			// The call is placed only when a contact is set; close(1) runs regardless.
			page.app.dialTel(page.contact);
		}
		page.close(1);
	}
}
