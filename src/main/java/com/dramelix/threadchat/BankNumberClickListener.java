/*
 * Reports a tap on a bank card's tail number. It records the event tag through KpiMgr and the
 * analytics agent, then passes the recognised number and the message date to the holder's
 * callback.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.bean.MergedMsgNode;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.net.KpiMgr;

class BankNumberClickListener implements View.OnClickListener {
	final BankMsgHolder owner;
	final ContentRecognHelper.BankRecogn bankRecogn;
	final MergedMsgNode node;

	BankNumberClickListener(BankMsgHolder bankMsgHolder, ContentRecognHelper.BankRecogn bankRecogn, MergedMsgNode node) {
		this.owner = bankMsgHolder;
		this.bankRecogn = bankRecogn;
		this.node = node;
	}

	@Override
	public void onClick(View view) {
		KpiMgr.submitUrl("ACP");
		com.umeng.analytics.MobclickAgent.onEvent(view.getContext(), "ACP");
		
		this.owner.callback.onEvent(this.bankRecogn.strNumber, this.node.date);
	}
}
