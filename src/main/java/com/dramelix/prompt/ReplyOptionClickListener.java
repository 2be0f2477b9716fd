/*
 * Applies a picked reply suggestion: logs the click, puts recogn.RecStr in the edit box with the
 * cursor at its end, and closes the reply tips popup. The popup is also removed from PromptMain's
 * popup tracking.
 */
package com.dramelix.prompt;

import android.view.View;

import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.QuickReplyHelper;
import com.dramelix.util.QuickTypeResult;
import com.umeng.analytics.MobclickAgent;

class ReplyOptionClickListener implements View.OnClickListener {
	final PromptPage page;
	final QuickTypeResult callback;
	final String text;
	final ContentRecognHelper.ReplyRecogn recogn;

	ReplyOptionClickListener(PromptPage page, QuickTypeResult callback, String text,
			ContentRecognHelper.ReplyRecogn recogn) {
		this.page = page;
		this.callback = callback;
		this.text = text;
		this.recogn = recogn;
	}

    @Override
    public void onClick(View view) {
        // With a callback, the click is logged through QuickReplyHelper with the text and chosen
        // string; otherwise only "ABG" is recorded. recogn must be non-null on both paths.
        if (callback != null) {
			KpiMgr.getInstance().submitUrl("AEO");
            QuickReplyHelper.saveLogQuickClick(text, recogn.RecStr, callback);
        } else {
			KpiMgr.getInstance().submitUrl("ABG");
			MobclickAgent.onEvent(page, "ABG");
        }
        page.messageEdit.setText(recogn.RecStr);
        page.messageEdit.setSelection(recogn.RecStr.length());
        page.replyTipsPopup.dismiss();
        page.promptMain.removePopup(page.replyTipsPopup);
    }
}
