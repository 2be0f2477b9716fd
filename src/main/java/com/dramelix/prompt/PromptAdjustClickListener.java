package com.dramelix.prompt;

import android.content.Context;
import android.view.View;

import com.dramelix.net.KpiMgr;

/**
 * Reports the ADJ event and opens Alipay to pay the fee. Unlike the listeners nearby, it leaves the
 * prompt page open.
 */
class PromptAdjustClickListener implements View.OnClickListener {
	final PromptPageAdapter owner;
	
	PromptAdjustClickListener(PromptPageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		KpiMgr.getInstance().submitUrl("ADJ");
		Context context = v.getContext();	
		owner.app.openAlipay(context);
	}
}
