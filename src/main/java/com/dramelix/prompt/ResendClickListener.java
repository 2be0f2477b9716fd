/*
 * PromptAdapter binds one of these to each row's resend icon, and a click hands that row's MsgNode
 * to the page's onResendRemoved.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.bean.MsgNode;

class ResendClickListener implements View.OnClickListener {
	final PromptAdapter adapter;
	final MsgNode node;

	ResendClickListener(PromptAdapter adapter, MsgNode node) {
		this.adapter = adapter;
		this.node = node;
	}

    @Override
    public void onClick(View view) {

    	adapter.page.onResendRemoved(node);
    }
}
