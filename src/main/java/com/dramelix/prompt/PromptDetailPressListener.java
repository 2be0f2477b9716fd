/*
 * Opens the node's thread through the page's delayed open, using only threadId. The clicked view
 * is not used.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.bean.MsgNodeEx;

class PromptDetailPressListener implements View.OnClickListener {
	final MsgNodeEx node;
	final PromptPageAdapter owner;
	
	PromptDetailPressListener(PromptPageAdapter owner, MsgNodeEx node) {
		this.owner = owner;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		owner.page.openThreadDelayed(node.threadId);
	}
}
