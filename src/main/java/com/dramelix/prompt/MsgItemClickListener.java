/*
 * Row click handler for PromptPageAdapter items; opens the thread of the bound MsgNodeEx through
 * the page's openThreadDelayed.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.bean.MsgNodeEx;

class MsgItemClickListener implements View.OnClickListener {
	final PromptPageAdapter owner;
	final MsgNodeEx node;

	MsgItemClickListener(PromptPageAdapter owner, MsgNodeEx node) {
		this.owner = owner;
		this.node = node;
	}

	@Override
	public void onClick(View view) {
		owner.page.openThreadDelayed(node.threadId);
	}
}
