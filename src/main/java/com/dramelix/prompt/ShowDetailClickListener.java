/*
 * On tap, builds a new MsgDetailDialog from the tapped view's context and shows the stored message
 * in it.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.bean.MsgNodeEx;
import com.dramelix.widget.MsgDetailDialog;

class ShowDetailClickListener implements View.OnClickListener
{
	final PromptController owner;

	private final MsgNodeEx node;

	ShowDetailClickListener(PromptController controller, MsgNodeEx node)
	{
		super();
		owner = controller;
		this.node = node;
	}

	@Override
	public void onClick(View v)
	{
		new MsgDetailDialog(v.getContext()).show(node);
	}
}
