/*
 * PromptAdapter.getView binds one of these to each row's text, and a click opens that row's
 * message thread through openThreadAndCount.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.bean.MsgNode;

class ContentClickListener implements View.OnClickListener {
	final PromptAdapter adapter;
	final MsgNode node;

	ContentClickListener(PromptAdapter adapter, MsgNode node) {
		this.adapter = adapter;
		this.node = node;
	}

    @Override
    public void onClick(View view) {
    	adapter.page.openThreadAndCount(node.threadId);
    }
}
