/*
 * Copies the current thread's number to the clipboard, closes the menu popup and shows a long
 * toast. It uses the android.text ClipboardManager, whose setText stores plain text.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class ChatListCopyClickListener implements View.OnClickListener {

	final ChatListActivity activity;

	ChatListCopyClickListener(ChatListActivity ac) {
		activity = ac;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		ClipboardManager cmb = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(activity.thread.getNumber());
		activity.menuPopup.dismiss();
		Toast.makeText(v.getContext(), "", Toast.LENGTH_LONG).show();
	}

};
