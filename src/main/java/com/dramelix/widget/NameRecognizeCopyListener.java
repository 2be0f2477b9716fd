/*
 * Copies the dialog's report (the message body plus the recognized result) to the clipboard and
 * confirms with a short toast.
 */
package com.dramelix.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class NameRecognizeCopyListener implements View.OnClickListener {
	final NameRecognizeDialog dialog;
	NameRecognizeCopyListener(NameRecognizeDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Context context = dialog.getContext();
        // Uses the older text-only ClipboardManager from android.text, whose setText takes plain
        // text.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(dialog.buildReport());
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
	}
}
