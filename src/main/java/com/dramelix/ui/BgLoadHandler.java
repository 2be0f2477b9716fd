/*
 * Handles message 0 by decoding a bitmap sized to the activity's display width and height through
 * ImagePicker. It closes the progress dialog once a bitmap arrives and then places the result in
 * the activity's background view.
 */
package com.dramelix.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BgLoadHandler extends Handler {
	final ChatListActivitySetLocalBg activity;

	BgLoadHandler(ChatListActivitySetLocalBg chatListActivitySetLocalBg) {
		activity = chatListActivitySetLocalBg;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			try {
				Bitmap bgBitmap = com.dramelix.util.ImagePicker.getBitmap(
						activity, activity.displayMetrics.widthPixels,
						activity.displayMetrics.heightPixels);
				// A null bitmap leaves the progress dialog open, but setImageBitmap still runs
				// with null and so clears the background.
				if (bgBitmap != null) {
					activity.progressDialog.cancel();
				}
				activity.backgroundView.setImageBitmap(bgBitmap);
			} catch (OutOfMemoryError e) {
			}
		}
		super.handleMessage(msg);
	}
}
