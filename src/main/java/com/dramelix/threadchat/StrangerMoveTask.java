/*
 * Moves the current thread on a background thread, then on the UI thread shows the input or
 * stranger bar again, hides the progress view, refreshes the list and may show a hint toast.
 */
package com.dramelix.threadchat;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dramelix.R;

class StrangerMoveTask extends AsyncTask<Void, Void, Boolean> {

	final ChatListActivity activity;

	private final boolean showToast;

	StrangerMoveTask(ChatListActivity ac, boolean st) {
		activity = ac;
		showToast = st;
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		// Evaluated before moveThread, so the toast decision reflects the thread's state before
		// the move; it needs showToast to be true.
		Boolean doToast = showToast && activity.listController.isStrangerThread()
				&& activity.shouldShowMoveHint();

		activity.listController.moveThread(showToast);

		return doToast;
	}

	@Override
	protected void onPostExecute(Boolean doToast) {
		// strangerMode is read after the move, and it picks which bar to show again in place of
		// the progress view.
		if (activity.strangerMode) {
			activity.strangerBar.setVisibility(View.VISIBLE);
			activity.progressView.setVisibility(View.GONE);
		} else {
			activity.inputBar.setVisibility(View.VISIBLE);
			activity.progressView.setVisibility(View.GONE);
		}
		// The list is refreshed only here, on the UI thread, after the background move has
		// finished.
		activity.listController.refresh();
		if (doToast) {
			Toast
					.makeText(activity,
							R.string.main_strangers_move_hint_text,
							Toast.LENGTH_SHORT).show();
		}
	}
}
