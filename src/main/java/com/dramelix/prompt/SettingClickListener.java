package com.dramelix.prompt;

import android.content.Context;
import android.view.View;

class SettingClickListener implements View.OnClickListener
{
	final PromptController owner;

	SettingClickListener(PromptController controller)
	{
		super();
		owner = controller;
	}

	@Override
	public void onClick(View v)
	{
		Context context = v.getContext();
		owner.todoHelper.showTodoList(context);
		owner.page.closePrompt(0);
	}
}
