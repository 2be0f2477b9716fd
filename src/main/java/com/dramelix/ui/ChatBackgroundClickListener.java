/*
 * On click, opens SelectPicPopupWindow with the activity's thread id, phone number and source as
 * extras, and waits for its result under request code 3.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;

class ChatBackgroundClickListener implements View.OnClickListener {
    final ChatListActivitySetLocalBg activity;

    ChatBackgroundClickListener(ChatListActivitySetLocalBg activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SelectPicPopupWindow.class);
        intent.putExtra("threadId", activity.threadId);
        intent.putExtra("tel", activity.tel);
        intent.putExtra("source", activity.source);
        activity.startActivityForResult(intent, 3);
    }
}
