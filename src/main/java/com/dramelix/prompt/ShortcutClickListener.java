package com.dramelix.prompt;

import android.content.Context;
import android.view.View;

import com.dramelix.net.KpiManager;

class ShortcutClickListener implements View.OnClickListener
{
	final PromptController owner;

	ShortcutClickListener(PromptController controller)
	{
		super();
		owner = controller;
	}

	@Override
	public void onClick(View v)
	{
		KpiManager.getInstance();
		KpiManager.submitKpiString("");

		Context context = v.getContext();
		owner.todoHelper.showShortcuts(context);
	}
}
