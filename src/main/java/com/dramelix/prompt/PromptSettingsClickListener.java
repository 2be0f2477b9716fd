package com.dramelix.prompt;

import android.view.View;

class PromptSettingsClickListener implements View.OnClickListener {
	final PromptPageAdapter owner;

	PromptSettingsClickListener(PromptPageAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.app.openTodoList(v.getContext());
		owner.page.close(0);
	}
}
