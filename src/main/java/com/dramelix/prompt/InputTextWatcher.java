/*
 * Watches the reply edit box. beforeTextChanged saves the old text in page.pendingText, and
 * afterTextChanged refreshes the send button and closes the recognition popup. afterTextChanged
 * also tracks line-count changes to reposition the suggestion popup and asks QuickReplyHelper to
 * validate text that actually changed, with the page as callback.
 */
package com.dramelix.prompt;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dramelix.util.FileLogger;
import com.dramelix.util.QuickReplyHelper;
import com.dramelix.util.ValidCallback;

class InputTextWatcher implements TextWatcher {
	final PromptPage page;

	InputTextWatcher(PromptPage page) {
		this.page = page;
	}

	@Override
	public void afterTextChanged(Editable editable) {

        page.updateSendButton();

        if (page.recognPopup != null && page.recognPopup.isShowing()) {
            // Drops the delayed dismiss that PromptPageHandler would run for message 10000, since
            // the popup is closed right here.
            page.handler.removeMessages(10000);
            page.recognPopup.dismiss();
        }

		String mSmsBody = page.messageEdit.getText().toString();

        int mCurCount = page.messageEdit.getLineCount();
        // A first count is only recorded while pendingCount is 0; later changes, e.g. 2 to 3 lines
        // on wrap, also re-show a visible suggestion popup after layout so it follows the taller
        // box.
        if (page.pendingCount != mCurCount) {
            if (page.pendingCount == 0) {
                page.pendingCount = mCurCount;
            } else {
                page.pendingCount = mCurCount;
                if (page.suggestionPopup != null && page.suggestionPopup.isShowing()) {
                    page.suggestionPopup.showAfterLayout((View) page.messageEdit);
                }
            }
        }

        FileLogger.debug("PromptPage", "afterTextChanged body=" + mSmsBody);
		if (!TextUtils.isEmpty(mSmsBody)) {
			// Text equal to the pre-edit snapshot, as when only spans change, sends no new
			// validation request.
			if (!mSmsBody.equals(page.pendingText.toString())) {
				QuickReplyHelper.getInstance().sendValidRequest(mSmsBody,
						(ValidCallback) page);
			}
		} else {

			// Clearing the box closes any suggestion popup instead of validating.
			if (page.suggestionPopup != null && page.suggestionPopup.isShowing()) {
				page.suggestionPopup.dismiss();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start,
			int count, int after) {

        page.pendingText = page.messageEdit.getText().toString();
        FileLogger.debug("PromptPage", "beforeTextChanged body=" + page.pendingText);
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
	}
}
