/*
 * Share action for a FunctionHelpActivity popup: on click it reports a fixed code through KpiMgr,
 * hands the stored content and title to showWeChatShare, then closes the activity's popupWindow.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;

class DialogActionClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    /**
     * Both strings are fixed at construction; content goes to showWeChatShare first, then title.
     */
    final String content;
    final String title;

    DialogActionClickListener(final FunctionHelpActivity activity, final String content, final String title) {
        this.activity = activity;
        this.content = content;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // Counted before sharing; the activity's popupWindow closes only after showWeChatShare
        // returns without throwing.
        KpiMgr.submitUrl("AE1");
        activity.showWeChatShare(content, title);
        activity.popupWindow.dismiss();
    }
}
