/*
 * PromptPageHandler attaches this click handler to the app layout, and a click closes that
 * handler's page with close(0).
 */
package com.dramelix.prompt;

import android.view.View;

class AppIconClickListener implements android.view.View.OnClickListener {
	final PromptPageHandler handler;

	AppIconClickListener(PromptPageHandler handler) {
		this.handler = handler;
	}

    @Override
    public void onClick(View view) {
        handler.page.close(0);
    }
}
