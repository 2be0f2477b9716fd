/*
 * Send handler: when the edit box holds text, it records "AC6" and "b88" and calls sendAsTypeOne.
 * SendAlternateClickListener differs only in its event code and send method.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.net.KpiMgr;

class SendClickListener implements View.OnClickListener {
	final PromptPage page;

	SendClickListener(PromptPage page) {
		this.page = page;
	}

    @Override
    public void onClick(View view) {
    	// when text is empty, do not send or count
        if (page.messageEdit.getText().length() > 0) {
			KpiMgr.getInstance().submitUrl("AC6");
			KpiMgr.getInstance().submitUrl("b88");
            page.sendAsTypeOne();
        }
    }
}
