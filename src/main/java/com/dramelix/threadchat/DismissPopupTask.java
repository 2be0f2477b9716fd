/*
 * Sleeps on a background thread, then dismisses the popup in onPostExecute, which AsyncTask runs
 * on the UI thread.
 */
package com.dramelix.threadchat;

import android.os.AsyncTask;
import android.widget.PopupWindow;

// Closes the popup after five seconds.
class DismissPopupTask extends AsyncTask<Void, Void, Void> {
	private PopupWindow popup;

	DismissPopupTask(PopupWindow popup) {
		this.popup = popup;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// An interrupt only ends the wait early, and the popup is still dismissed.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		popup.dismiss();
	}
}
