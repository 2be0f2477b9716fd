/*
 * Dialog button handler that calls reloadMessages(false) and then dismisses the dialog it was
 * created with.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.widget.QueryDialog;

class HideAndDismissClickListener implements View.OnClickListener
{
    final ChatListActivity activity;
    final QueryDialog dialog;

    HideAndDismissClickListener(ChatListActivity activity, QueryDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.reloadMessages(false);
        dialog.dismiss();
    }
}
