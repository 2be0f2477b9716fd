/*
 * Copies the chat's primary number to the clipboard, closes the menu popup and confirms with a
 * long toast.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

/**
 * 复制号码 监听器
 */
class CopyNumberListener implements View.OnClickListener
{
    final ChatListActivity activity;
    
    CopyNumberListener(ChatListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Uses the older text-only android.text.ClipboardManager, whose setText replaces whatever
        // the clipboard held before.
        ClipboardManager clipboard =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(activity.chatSession.getPrimaryNumber());
        activity.menuPopup.dismiss();
        Toast.makeText(v.getContext(), "号码被复制", Toast.LENGTH_LONG).show();
    }
}
