/*
 * A click only calls saveAllMessages on the page; it does not close or dismiss anything itself.
 */
package com.dramelix.prompt;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final PromptPage page;

	CancelClickListener(PromptPage page) {
		this.page = page;
	}

    @Override
    public void onClick(View view) {
        page.saveAllMessages();
    }
}
