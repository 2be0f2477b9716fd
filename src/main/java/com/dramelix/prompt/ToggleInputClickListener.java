/*
 * Dual-purpose button: with text in the edit box it records "b88" and sends through
 * sendMessage(0); when the box is empty it records "b113" and collapses the reply input.
 */
package com.dramelix.prompt;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ToggleInputClickListener implements View.OnClickListener {
	final PromptPage page;

	ToggleInputClickListener(PromptPage page) {
		this.page = page;
	}

    @Override
    public void onClick(View view) {

        if (page.messageEdit.getText().length() > 0) {
			KpiMgr.getInstance().submitUrl("b88");
			MobclickAgent.onEvent(page, "b88");
            page.sendMessage(0);
        } else {
			KpiMgr.getInstance().submitUrl("b113");
			MobclickAgent.onEvent(page, "b113");
            // Undoes ExpandInputClickListener: hides dualSendLayout, steps the flipper on again,
            // clears replyEditShown and hides the soft keyboard for the edit box's window.
            page.dualSendLayout.setVisibility(View.GONE);
            page.replyEditLayout.requestLayout();
            page.flipper.requestLayout();
            page.flipper.showNext();
            page.replyEditShown = false;
            InputMethodManager manager = (InputMethodManager) page.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(page.messageEdit.getWindowToken(), 0);
        }
    }
}
