/*
 * Shows a name recognition dialog for the clicked message node, built on the clicked view's
 * context.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.bean.MsgNodeEx;
import com.dramelix.widget.NameRecognizeDialog;

class MsgNodeDetailClickListener implements View.OnClickListener {
	final MsgNodeEx node;
	final PromptPageAdapter owner;
	
	MsgNodeDetailClickListener(PromptPageAdapter owner, MsgNodeEx node) {
		this.owner = owner;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on each click, so repeated taps each create their own instance.
		NameRecognizeDialog nr = new NameRecognizeDialog(v.getContext());
		nr.showFor(node);
	}
}
