/*
 * Alternate send button: with a non-empty edit box it records "AC7" and "b88", then calls
 * sendAsType; an empty box does nothing.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.net.KpiMgr;

class SendAlternateClickListener implements View.OnClickListener {
	final PromptPage page;

	SendAlternateClickListener(PromptPage page) {
		this.page = page;
	}

    @Override
    public void onClick(View view) {

    	// when text is empty, do not send or count
        if (page.messageEdit.getText().length() > 0) {
			KpiMgr.getInstance().submitUrl("AC7");
			KpiMgr.getInstance().submitUrl("b88");
            page.sendAsType();
        }
    }
}
