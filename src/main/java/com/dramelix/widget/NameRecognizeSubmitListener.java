/*
 * Submits the dialog's message and recognition result as feedback, after checking for a connected
 * network and that no earlier submission is still running.
 */
package com.dramelix.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

class NameRecognizeSubmitListener implements View.OnClickListener {
	final NameRecognizeDialog dialog;
	NameRecognizeSubmitListener(NameRecognizeDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		boolean networkDown = true;
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (info != null) {
			if (info.isConnected()) {
				networkDown = false;
			}
		}
		if (networkDown) {
			Toast.makeText(context, "网络不可用！", Toast.LENGTH_SHORT).show();
		} else {
			// A task not yet FINISHED blocks a new one; this path returns before dismissing, so
			// the dialog stays open.
			if (dialog.submitTask != null && dialog.submitTask.getStatus() != AsyncTask.Status.FINISHED) {
				Toast.makeText(context, "正在提交数据", Toast.LENGTH_SHORT).show();
				return;
			}
			StringBuilder sb = new StringBuilder();
			// Unlike the copy and share report, this one also carries the message address and
			// date.
			sb.append("【报case】").append("\n")
				.append(dialog.msg.address).append("\n")
				.append(dialog.msg.date).append("\n")
				.append(dialog.msg.body).append("\n")
				.append(dialog.recognizedText).append("\n");
			dialog.submitTask = new FeedbackSubmitTask(dialog);
			dialog.submitTask.execute(sb.toString());
		}
		// Also reached with no network, so the dialog closes after the warning toast.
		dialog.dismiss();
		
	}
}
