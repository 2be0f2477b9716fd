package com.dramelix.prompt;

import android.content.Context;
import android.view.View;

import com.dramelix.net.KpiManager;

class ShortcutClickListener implements View.OnClickListener
{
	final PromptController owner;

	ShortcutClickListener(PromptController obj)
	{
		super();
		owner = obj;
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
