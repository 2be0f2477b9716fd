/*
 * Click handler that clears and closes its PromptPage through clearAndClose, and records no
 * analytics event.
 */
package com.dramelix.prompt;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final PromptPage page;

	BackClickListener(PromptPage page) {
		this.page = page;
	}

    @Override
    public void onClick(View view) {
        page.clearAndClose();
    }
}
