package com.dramelix.prompt;

import android.content.Context;
import android.view.View;

class SettingClickListener implements View.OnClickListener
{
	final PromptController owner;

	SettingClickListener(PromptController obj)
	{
		super();
		owner = obj;
	}

	@Override
	public void onClick(View v)
	{
		Context context = v.getContext();
		owner.todoHelper.showTodoList(context);
		owner.page.closePrompt(0);
	}
}
